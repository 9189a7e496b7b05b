// Run by gmavenplus at initialize. Maven puts no AAR on a class path, so each resolved AAR is
// unpacked and its artifact pointed at its classes.jar as a jar. Debian's aapt then makes R.java
// (for the app and each AAR's package) and the resource apk that Robolectric loads through
// com/android/tools/test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def resDirs = [new File(base, "src/main/res")]
def packages = []
project.artifacts.findAll { it.type == "aar" }.each { artifact ->
    def dir = new File(target, "aars/${artifact.groupId}-${artifact.artifactId}-${artifact.version}")
    if (!dir.exists()) ant.unzip(src: artifact.file, dest: dir)
    def handler = new DefaultArtifactHandler("jar")
    handler.addedToClasspath = true
    artifact.artifactHandler = handler
    artifact.file = new File(dir, "classes.jar")
    if (new File(dir, "res").isDirectory()) resDirs << new File(dir, "res")
    packages << (new File(dir, "AndroidManifest.xml").text =~ /package="([^"]+)"/)[0][1]
}

def gen = new File(project.properties["gen.dir"])
def apk = new File(target, "resources.ap_")
def manifest = new File(base, "src/main/AndroidManifest.xml")
gen.mkdirs()
def command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.path,
               "-I", "/usr/share/android-framework-res/framework-res.apk"]
resDirs.each { command += ["-S", it.path] }
command += ["--extra-packages", packages.unique().join(":"), "-A", new File(base, "src/main/assets").path,
            "-J", gen.path, "-F", apk.path]
def process = command.execute()
process.waitForProcessOutput(System.out, System.err)
if (process.exitValue() != 0) throw new IllegalStateException("aapt failed: " + command.join(" "))
project.addCompileSourceRoot(gen.path)

def config = new File(project.build.testOutputDirectory, "com/android/tools/test_config.properties")
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\n" +
        "android_custom_package=io.selmelor.wovnktdemo\n"
