/*
 * Shows a list of posts in a RecyclerView inside a navigation-drawer layout, and lets the user
 * switch the displayed language between English and Japanese through the Wovn library. The chosen
 * language is saved to SharedPreferences in onPause and read back in onResume, which applies it
 * with Wovn.changeLang and marks the matching drawer item as checked. Every change to the post
 * list is followed by notifyDataSetChanged and then by Wovn.translateView on the drawer's first
 * child. A drawer selection goes through onNavigationItemSelected, which switches the language and
 * retranslates the same view. Tapping a post calls openPost, which copies the row's texts into an
 * Intent for PostActivity.
 */
package io.selmelor.wovnktdemo

import android.content.Context
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.prof.rssparser.Article

import io.selmelor.wovnkt.Lang
import io.selmelor.wovnkt.Wovn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements the drawer item listener itself, but onCreate registers a wrapper object that calls
 * back into onNavigationItemSelected and then closes the drawer.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Backing list for the RecyclerView. The adapter is built from this list in onCreate, and
     * every method that changes it calls notifyDataSetChanged afterwards.
     */
    private var postList = ArrayList<Post>()
    val url = "https://lingoweave.example/ja/blog/feed/"
    /**
     * Assigned in onCreate before the drawer listener is registered, so the listener can call
     * closeDrawers on it without a null check.
     */
    private lateinit var mDrawerLayout: DrawerLayout
    /**
     * Nullable, but set in onCreate before any other method dereferences it with !!.
     */
    private var mPostListAdapter: PostListAdapter? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Builds the toolbar and drawer toggle, wires the drawer item listener, and attaches the
     * adapter and layout manager to the RecyclerView. No data is loaded here; onResume fills the
     * list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Links the drawer to the toolbar's navigation button, so tapping the button opens and
        // closes the drawer, using the two strings as accessibility descriptions.
        val toggle = ActionBarDrawerToggle(
                this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        // Brings the toggle icon in line with the drawer's current open or closed state. Without
        // this call the icon can show the wrong state after the activity is recreated.
        toggle.syncState()

        mDrawerLayout = findViewById(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // The wrapper exists so that every drawer selection also closes the drawer. The language
        // switch itself stays in the activity's own onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(
                    menuItem: MenuItem): Boolean {
                this@MainActivity.onNavigationItemSelected(menuItem);
                mDrawerLayout.closeDrawers()
                // Returning true tells NavigationView the selection was handled, so the item is
                // shown as selected.
                return true
            }
        });

        recyclerView = findViewById(R.id.recycler_view)
        // The adapter is created from the empty postList. Posts added later in useSampleData or
        // preparePosts appear only after notifyDataSetChanged is called.
        mPostListAdapter = PostListAdapter(postList)
        val manager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext)
        // Uses the application context for the linear, vertical-by-default layout manager.
        recyclerView!!.layoutManager = manager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = mPostListAdapter
    }

    /**
     * Runs on every return to the foreground, so the saved language is applied again and the list
     * is rebuilt each time the activity resumes.
     */
    override fun onResume() {
        super.onResume()

        // Same preferences file and key that onPause writes to. Both methods must keep these names
        // in step, or the saved language is lost.
        val sharedPref = getSharedPreferences("CURRENT_LANG", Context.MODE_PRIVATE)
        // The default is "ja", so with nothing saved yet, or with any stored value other than
        // "en", the Japanese branch is taken.
        if (sharedPref.getString("language", "ja") == "en") {
            Wovn.changeLang(Lang.english)
            // Register nav_english as selected menu
            findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.nav_english)
        } else {
            Wovn.changeLang(Lang.japanese)
            // Register nav_japanese as selected menu
            findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.nav_japanese)
        }

        // Reloads the list. useSampleData clears it first, so repeated resumes do not pile up
        // duplicate posts.
        useSampleData()


    }

    /**
     * Saves the current Wovn language so onResume can restore it. Only two values are written:
     * "en" when the current language is Lang.english, and "ja" for anything else.
     */
    override fun onPause() {
        super.onPause()
        val sharedPref = getSharedPreferences("CURRENT_LANG", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        if (Wovn.getCurrentLang() == Lang.english) {
            editor.putString("language", "en")
        } else {
            editor.putString("language", "ja")
        }
        // commit writes to disk synchronously before onPause returns, unlike apply, which writes
        // in the background.
        editor.commit()
    }

    /**
     * Appends each Article as a Post in the order title, description, content, image, the same
     * order useSampleData uses. The list is not cleared first, so a second call adds the articles
     * after the existing posts. With a null list, nothing is added, but the adapter is still
     * notified and the view is still retranslated.
     */
    fun preparePosts(articleList: List<Article>?){
        articleList?.forEach { article ->
            postList.add(Post(article.title, article.description, article.content, article.image))
        }

        // Refreshes every row. Notifying the whole data set is needed because the number of items
        // appended is not tracked.
        mPostListAdapter!!.notifyDataSetChanged()

        // Translate the main content inside the drawer layout
        val view = findViewById<ViewGroup>(R.id.drawer_layout).getChildAt(0)
        // Runs after every list change, so rows added by this method are included in the view
        // passed for translation.
        Wovn.translateView(view)
    }

    private fun downloadData() = GlobalScope.launch(Dispatchers.Main) {
    }

    /**
     * Replaces the list with three fixed posts, each built from title, summary, HTML content and
     * image URL, in that order.
     */
    private fun useSampleData() {
        // Clearing first keeps the list at exactly three posts no matter how often onResume runs.
        postList.clear()
        postList.add(Post("WEBサイト翻訳・多言語化サービスLingoweaveって何？？", "「Lingoweaveってどんなサービスなの？」そんな疑問にお答えしたいと思います。\nLingoweaveはWEBサイトの”多言語化ツール”です。\n”多言語化ツール”ってそもそも何をしてくれるの？翻訳をしてくれる？機械翻訳のこと？それともサイト制作？あなたはどんなイメージを持っているでしょうか。"
        , "<p>「<a href=\"https://lingoweave.example/ja/\">Lingoweave</a>ってどんなサービスなの？」そんな疑問にお答えしたいと思います。<br />LingoweaveはWEBサイトの”多言語化サービス”です。<br />”多言語化サービス”ってそもそも何をしてくれるの？翻訳をしてくれる？機械翻訳のこと？それともサイト制作？あなたはどんなイメージを持っているでしょうか。</p><p><span style=\"font-size: 14pt;\"><strong><br />目次<br /></strong></span><span style=\"font-weight: 400;\">・WEBサイトを翻訳・多言語化するには？<br /></span><span style=\"font-weight: 400;\">・便利な”WEBサイト翻訳・多言語化サービス”とは？<br /></span><span style=\"font-weight: 400;\">・Googleサイト翻訳との違い<br /></span><span style=\"font-weight: 400;\">・まとめ</span></p><p>&nbsp;</p><h2>WEBサイトを翻訳・多言語化するには？</h2><p><span style=\"font-weight: 400;\">では、まずあなたが「WEBサイトを英語や中国語、韓国語に多言語対応したい」場合、どんな作業が必要か見ていきましょう。</span><span style=\"font-weight: 400;\">WEBサイトの多言語化に必要な作業は大きく分けて2つあります。<br /></span><span style=\"font-weight: 400;\">1つは”<span style=\"color: #ff0000;\">翻訳</span>”、そしてもう1つは”<span style=\"color: #ff0000;\">システム開発</span>”です。</span></p><p><span style=\"font-weight: 400;\">翻訳は例えば日本語のテキストを英語に変換することです。<br /></span><span style=\"font-weight: 400;\">こんにちは→Hello これが翻訳ですね。</span><img class=\"alignnone wp-image-1125\" src=\"https://blog.lingoweave.example/ja/wp-content/uploads/2018/04/スクリーンショット-2018-04-11-10.07.39.png\" alt=\"\" width=\"457\" height=\"88\" /></p><p><span style=\"font-weight: 400;\">ではもう1つのシステム開発とは何でしょうか？</span><span style=\"font-weight: 400;\">簡単に言うと、翻訳した文書を入れるための箱を用意し、言語を切り替えるシステムをサイト上に構築することです。</span><span style=\"font-weight: 400;\">具体的にいうと、言語毎にHTMLを作成し、更新のたびに各言語サーバーへアップし、テストと修正を繰り返すという作業です。サーバーにも対応言語数分の負荷がかかります。</span></p><p><span style=\"font-weight: 400;\">これはサイト制作を担当するエンジニアや開発者と呼ばれる人たちの作業になります。</span><span style=\"font-weight: 400;\">場合によっては、日本語サイトを制作した際と同じ作業が、英語版・中国語版・韓国語版・・・と掛け算方式で発生してしまうのです。</span></p><p><span style=\"font-weight: 400;\">その場合、多言語サイト開発にかかる時間と人的コストを確保する必要がありますし、WEBサイト制作を外注している場合は多額の費用が発生してしまいます。</span></p><p><span style=\"font-size: 14pt;\"><strong><span style=\"color: #ff0000;\">結論：WEBサイトの多言語開発には時間もお金もかかる！運用も手間がかかる。</span></strong></span></p><p>&nbsp;</p><p>&nbsp;</p><h2>便利な”WEBサイト翻訳・多言語化サービス”とは？</h2><p><span style=\"font-weight: 400;\">さて、「WEBページの多言語対応ってちょっと大変そうだな」と思われたかもしれません。</span><span style=\"font-weight: 400;\">そこで役に立つのがWEBサイト翻訳・多言語化サービス</span><span style=\"font-weight: 400;\">”Lingoweave”です。Lingoweaveでは、エンジニアや開発者の手を借りることなく、多言語サイトの公開と更新が可能です。</span></p><p><span style=\"font-weight: 400;\">多言語サイトの担当者になったあなたは、Lingoweaveにログインし管理画面上で操作すればいいだけです。エンジニアに「英語や中国語のサイトを1から作ってください・・・」ではなく「多言語化するので、今のサイトにLingoweaveを導入するお手伝いを最初だけお願いします」と頼んでみましょう。</span></p><p><span style=\"font-weight: 400;\">あとは管理画面で翻訳手段を選択し、確認後に「公開ボタン」を押すだけです。<br /></span><span style=\"font-weight: 400;\">（URL登録　→　翻訳手段を選択　→　サイトにLingoweaveを挿入）</span></p><p><strong><span style=\"color: #ff0000; font-size: 14pt;\">結論：システム開発不要なので時間もお金も削減！運用も管理画面でできエンジニア不要！</span></strong></p><p>&nbsp;</p><p>&nbsp;</p><h2>Googleサイト翻訳との違い</h2><p><span style=\"font-weight: 400;\">よくいただく質問としてあるのが「Googleのウェブサイト翻訳ツール と何が違うのですか？」という内容。<br /></span></p><p><span style=\"font-weight: 400;\">みなさんはネットサーフィンしている時に、Googleのロゴが入った言語切替バーを見たことがありませんか？</span><span style=\"font-weight: 400;\">これはGoogleが無料で提供している、WEBサイト自動翻訳のプラグインです。</span><span style=\"font-weight: 400;\">サイト訪問者はこの言語切替バーで自分の言語を選択し、サイトの中身をその言語に切り替えることが可能になります。</span><img class=\"alignnone size-full wp-image-1131\" src=\"https://blog.lingoweave.example/ja/wp-content/uploads/2018/04/スクリーンショット-2018-04-04-15.47.54.png\" alt=\"\" width=\"436\" height=\"161\" />（※2019年1月23日時点、新規インストールできなくなっていることが確認されています。）</p><p><span style=\"font-weight: 400;\">手順としては下記になります。<br /></span><span style=\"font-weight: 400;\">①対象サイトのURLを登録。元言語を指定。<br /></span><span style=\"font-weight: 400;\">②翻訳する言語を設定。</span><span style=\"font-weight: 400;\">（全ての言語にした場合は英語、中国語、韓国語をはじめとして100以上の言語から選べるようになります）<br /></span><span style=\"font-weight: 400;\">③プラグインの追加。コード スニペットをコピーし、対象ページ全てに貼り付け。</span></p><p><span style=\"font-weight: 400;\">ではLingoweaveとの違いは何でしょうか？大きく分けて6つあります。<br /></span><span style=\"font-weight: 400;\">まず知って欲しいことは、</span><span style=\"font-weight: 400;\">Lingoweaveは<span style=\"color: #ff0000;\">発信者側の為のツール</span></span><span style=\"font-weight: 400;\">、</span><span style=\"font-weight: 400;\">Googleは<span style=\"color: #ff0000;\">見る人の為のツール</span></span><span style=\"font-weight: 400;\">、と目的や用途が異なる点です。</span></p><p><b>ーLingoweave<br /></b><span style=\"font-weight: 400;\">サイト運営者（情報発信者）が伝えたい内容を言語毎に、ニュアンス・ポリシーなどを考慮しコントロールできます。<br /></span><span style=\"font-weight: 400;\">WEB制作会社に依頼をして、グローバルサイトを制作するのはなぜでしょうか？そこにはターゲットとなる国に向けて、何を発信し、どんな翻訳で伝えたらいいか、自分たちで戦略的に組み立て実行しているからです。</span><span style=\"font-weight: 400;\">Lingoweaveも同じように、サイト運営者が主体となって多言語化する為のツールです。</span></p><p><b>ーGoogle<br /></b><span style=\"font-weight: 400;\">サイト訪問者が希望の言語に切り替えて見るためのツールです。<br /></span><span style=\"font-weight: 400;\">機械翻訳の精度は年々上がっていますので、書かれている内容の大枠を掴むことはできるでしょう。ただしサイト運営者側からすると、訪問者が機械翻訳の内容で間違った解釈をする可能性を防げません。固有名詞が機械翻訳だと間違っていることが往々にしてあります。</span></p><p>&nbsp;</p><p><b>違い①「翻訳のコントロール」</b><b><img class=\"alignnone wp-image-1127\" src=\"https://blog.lingoweave.example/ja/wp-content/uploads/2018/04/スクリーンショット-2018-04-10-22.55.16.png\" alt=\"\" width=\"408\" height=\"161\" /><br /></b><span style=\"font-weight: 400;\">Lingoweaveでは機械翻訳の内容を自身で修正することはもちろん、用語集を作り機械翻訳の内容に適用することも可能です。<br /></span><span style=\"font-weight: 400;\">例えば、”伊達政宗” を ”Date Masamune”と訳すことを用語集に登録していれば、機械翻訳をかけた時に”Itachi Masamu”と誤訳が発生することはなくなります。<br /></span><span style=\"font-weight: 400;\">またプロ翻訳やLingoweave翻訳も利用できるので、伝えたい内容を正確に表現することができるのもLingoweaveの強みです。</span></p><p><b>違い②「画像の差替え」<br /></b>Lingoweaveなら画像の置き換えができます。<b><img class=\"alignnone wp-image-1129\" src=\"https://blog.lingoweave.example/ja/wp-content/uploads/2018/04/スクリーンショット-2018-04-10-09.51.05.png\" alt=\"\" width=\"315\" height=\"145\" /><br /></b><span style=\"font-weight: 400;\">例えば日本語で「大特価！」と書かれた画像を「SALE !」とし英語版を用意してもらえれば、英語ページでは「SALE !」の画像を表示させることが可能です。<br /></span><span style=\"font-weight: 400;\">Google翻訳はあくまでもテキストデータを書き換えるだけです。</span></p><p><b>違い③「海外SEO」<br /></b><span style=\"font-weight: 400;\">「SEO」とは、”Search Engine Optimization” の略であり、検索エンジン最適化を意味します。GoogleやYahoo!といった検索エンジンの検索結果で、あなたのサイトを上位表示させたり、より多くの露出をはかる為の取り組みのことを言います。</span></p><p><span style=\"font-weight: 400;\">まずは、インターネットの仕組みを簡単に説明します。<br /></span><span style=\"font-weight: 400;\">例えば検索結果にあがってきたページタイトルをクリックしたり、URLを入力すると「このサイトを見たい」というリクエストが、各サイトのサーバーに飛びます。</span><span style=\"font-weight: 400;\">そしてサーバーから、サイトのテキスト・画像・動画などの情報をHTMLという形でユーザーのブラウザ（PCやスマホの画面）に返すのです。</span></p><p><span style=\"font-weight: 400;\">Googleサイト翻訳は、「JavaScript」でブラウザ上のテキストデータを動的に他の言語に切り替えて見せています。しかし、検索エンジンはサーバーからブラウザに送る「HTML」を見て「何の言語のサイトか？」を判断しているので、Googleサイト翻訳では実際のHTML翻訳をしているわけではないため「日本語のHTML」なので「日本語のサイト」と判断されてしまうのです。<br /></span><span style=\"font-weight: 400;\">このため、中国語や韓国語など他の言語で検索した際には検索結果にあがってこない、という懸念点が生まれます。</span></p><p><span style=\"font-weight: 400;\">一方Lingoweaveはどうかといいますと、Googleサイト翻訳と同じく「JavaScript」で導入する方式と、海外SEOにも対応できる「ライブラリ方式」というのを設けています。</span><span style=\"font-weight: 400;\">（</span><a href=\"https://support.lingoweave.example/hc/ja/categories/360000729172-%E5%B0%8E%E5%85%A5%E6%96%B9%E6%B3%95\" target=\"_blank\" rel=\"noopener\"><span style=\"font-weight: 400;\">詳しい導入方法についてはこちらを確認ください</span></a><span style=\"font-weight: 400;\">）<br /></span><span style=\"font-weight: 400;\">結論を述べると、Googleサイト翻訳ではできない「海外SEO」がLingoweaveなら対応できる、ということです。</span></p><p><b><br />違い④「言語切替バーのカスタマイズ」<br /></b>WEBサイトは会社やサービスの顔ですから、デザイン・ブランディングにこだわるのも当たり前です。Googleも３種類のパターンから選択することができますが、Googleのロゴが入った言語切替バーはあなたのサイトデザインに干渉するかもしれません。</p><p><img class=\"alignnone size-full wp-image-1132\" src=\"https://blog.lingoweave.example/ja/wp-content/uploads/2018/04/スクリーンショット-2018-04-05-12.21.40.png\" alt=\"\" width=\"804\" height=\"180\" /><span style=\"font-weight: 400;\">Lingoweaveはデフォルトで8色のカラーバリエーションと3のデザインから選択でき、お客様のご要望に応じてカスタマイズも可能です。例えばヘッダーやフッターなどに埋め込むことも、独自言語切替バーを作成することもできるので、ページに馴染ませることができます。サイト訪問者はLingoweaveを利用しているサイトやページだということに気付かないでしょう。</span></p><img class=\"alignnone size-full wp-image-1133\" src=\"https://cdn.lingoweave.example/wp-content/uploads/2018/04/11223553/widget-blog-02.png\" alt=\"\" width=\"730\" height=\"169\" /><p><img class=\"alignnone size-full wp-image-1134\" src=\"https://cdn.lingoweave.example/wp-content/uploads/2018/04/11223559/widget-bolg.png\" alt=\"\" width=\"730\" height=\"208\" /><br /><span style=\"font-weight: 400;\">（スマホでも邪魔にならないようなデザインパターンを用意）</span></p><p>&nbsp;</p><p><b>違い⑤「中国本土のアクセス制限」<br /></b><span style=\"font-weight: 400;\">ご存知の方も多いかと思いますが、中国本土ではGoogle.comは規制されており、普段私たちが当たり前のように利用する、Google検索やGmailといったGoogleが提供するサービスは利用できません。</span><span style=\"font-weight: 400;\">そのため、Googleサイト翻訳を使ったとしても、中国本土からのアクセスではそれを利用して中国語で見ることはできません。</span><span style=\"font-weight: 400;\">中国本土の方にアプローチしたい場合、Googleサイト翻訳はおすすめできません。</span></p><p><b>違い⑥「サポート」<br /></b><span style=\"font-weight: 400;\">Googleサイト翻訳は無料で使えるサービスが故、サポートがありません。もし何かトラブルがあった際にも対応してもらえないということを念頭に置きましょう。Lingoweaveでは、多言語対応の導入から運用までトータルサポートいたします。</span></p><p>&nbsp;</p><p>&nbsp;</p><h2>まとめ</h2><p><span style=\"font-weight: 400;\">インバウンド対応、在留外国人対応、越境EC、海外進出など、益々必要になっていくWEBサイトの翻訳・多言語化ですが、その方法も様々です。</span></p><p><span style=\"font-weight: 400;\">LingoweaveはWEBサイト制作会社の方に、多言語対応を効率化するために使ってもらうこともあります。Googleサイト翻訳は無料で手軽に使えるツールですが、実はできないことが多々あります。それらのデメリットをカバーできる「ウェブサイト翻訳・多言語化サービス」という存在も知っておくといいかもしれません。多言語化するにあたり、目的とそれに対する予算を把握し、最適な方法を選ぶことが重要ですね。</span></p><p><span style=\"font-weight: 400;\">以上、Lingoweaveがお届けしました。<br /></span>ご意見・ご感想は<a href=\"https://lingoweave.example/ja/contact\" target=\"_blank\" rel=\"noopener\">こちら</a>まで。</p>", "https://cdn.lingoweave.example/wp-content/uploads/2018/04/19200143/lingoweave-tips-banner-jp.png"))
        postList.add(Post("【イベント情報】2/7～8 イーコマースフェア2019東京 に出展・セミナー登壇します"
            , "2019年2月7日（木）～8日（金）「イーコマースフェア2019東京」に出展いたします。当日は「Lingoweave」のブースに、是非お越しください！また、2月7日（木）にはCOOの山田がセミナー登壇いたしますので、皆様のお申込みお待ちしております！"
            , "<p>2019年2月7日（木）～8日（金）、イーコマース・通販業界向けのオンラインビジネスに関わる企業が一堂に集結する展示会「イーコマースフェア2019東京」に出展いたします。当日は「Lingoweave」のブースに、是非お越しください！</p><p>また、2月7日（木）にはCOOの山田がセミナー登壇いたしますので、皆様のお申込みお待ちしております！</p><p><strong>■展示会概要</strong><br />【イベント名】イーコマースフェア2019東京<br />【会期】2019年2月7日（木）～8日（金） 10:00～17:30<br />【会場】東京ビッグサイト 西3・4ホール<br />【小間番号】G-12</p><p><strong>■セミナー概要<br /></strong>【セミナータイトル】国内トップブランドでローカライズを支援しているLingoweaveだからわかる、ECサイトの多言語化で実現する「海外売上を作るワザ」<br />【講演日時】2019年2月7日(木) 13:30 ～ 14:00<br />【場所】G会場（G-4）<br />【講演者】Lingoweave Labs株式会社 取締役COO 山田 太郎<br />【お申込】<a href=\"https://ubmjapan-group.com/ecommerce-tokyo/application/index.php\" target=\"_blank\" rel=\"noopener\">https://ubmjapan-group.com/ecommerce-tokyo/application/index.php</a></p><img class=\"alignnone size-full wp-image-1480\" src=\"https://cdn.lingoweave.example/wp-content/uploads/2019/01/28075646/%E3%82%BB%E3%83%9F%E3%83%8A%E3%83%BCPR%E7%94%BB%E5%83%8F%E2%91%A1.jpg\" alt=\"\" width=\"1200\" height=\"628\" /><p><strong>■その他イベント情報</strong><br /><a href=\"https://lingoweave.example/ja/blog/lingoweave_event_2019/\" target=\"_blank\" rel=\"noopener\">https://lingoweave.example/ja/blog/lingoweave_event_2019/</a></p><p><strong>■本件に対するお問合せ先</strong><br />Lingoweave Labs 株式会社<br />インサイドセールス担当<br /><u><a href=\"mailto:insidesales@lingoweave.example\">insidesales@lingoweave.example</a><br /></u>03-0000-0001</p>", "https://cdn.lingoweave.example/wp-content/uploads/2019/01/28075646/%E3%82%BB%E3%83%9F%E3%83%8A%E3%83%BCPR%E7%94%BB%E5%83%8F%E2%91%A1.jpg"))
        postList.add(Post("WEBサイト・アプリ多言語化サービス「Lingoweave」と 世界シェアNo1プラットフォーム「Shopify」が提携"
            , "WEBサイト多言語化管理サービス「Lingoweave」を提供するLingoweave Labsと、マルチチャネルコマースプラットフォームを運営するShopify Japanは2018年9月より提携し、ECプラットフォーム「Shopify」にてコマースページを簡単に多言語化できる専用プラグインの提供を開始いたします。"
            , "<h1>専用プラグインの開発でShopifyページの多言語化が容易に</h1><p>WEBサイト多言語化管理サービス「Lingoweave（リンゴウィーブ）」を提供するLingoweave Labs株式会社（東京都港区、代表：佐藤一郎、以下「Lingoweave Labs」）と、世界175カ国で60万のアクティブストアが運営されているマルチチャネルコマースプラットフォームを運営するShopify Inc. の日本法人Shopify Japan 株式会社（本社：東京都千代田区、代表：ジョン・スミス、以下「Shopify」）は2018年9月より提携し、ECプラットフォーム「Shopify」にてコマースページを簡単に多言語化できる専用プラグインの提供を開始いたします。</p><p>■プラグイン開発背景</p><p>昨今訪日外国人が日本で購入した商品を帰国後にECサイトで再購入する事例が増えるなど、グローバルECの重要度は年々高まっています。しかし、グローバルECには特有の翻訳や運用の課題があり、具体的には次のような多言語化の難しさが認識されています。</p><p>●翻訳の課題</p><p>・専門性をもった人力翻訳家が少ない<br />・人力翻訳では固有名詞の翻訳を何回もしなくてはならない<br />・人力翻訳ではスピーディな対応が困難<br />・機械翻訳では専門性をもった翻訳が困難</p><p>●運用の課題<br />・外国語でのSEO<br />・翻訳ページのデザイン崩れ防止<br />・ポストエディット（翻訳修正）のしやすさ</p><p>そこでLingoweave Labsは、より多くのShopify利用者が今までよりも簡単に、そして高品質な翻訳でShopifyショップページを多言語化できるよう、専用プラグインを開発することとしました。これにより現在グローバルECを運営されている事業者はもちろん、これからグローバルECに取り組む方々の課題解決になると考えています。</p><p>Shopifyが運営するクラウド基盤のマルチチャネルコマースプラットフォーム「Shopify」は、国内外関わらずオンライン販売を⼿軽に始められるため、2017年11月に日本に上陸して以来、国内においてもグローバルECの構築をはじめ、数多くの事業者に利用されています。他方のLingoweave Labsは、これまでWEBサイトを追加開発なしで最大30ヶ国語間に多言語対応させる「Lingoweave」を、10,000以上の事業者に提供してきました。</p><p>これまでもShopify開設ショップが個別にLingoweaveを利用していただいているケースはあり好評いただいておりましたが、この度の提携により多くのShopify利用者が「Lingoweave」のプラグインサービスを活用することで、国内だけでなくグローバルへと販路を広げる機会にしていただければと思います。</p><p>■使い方</p><p>本プラグインはLingoweaveのダッシュボード（管理画面）からご利用いただけます（事前に対象サイトにLingoweaveを導入いただく必要がございます。詳しくは<a href=\"https://support.lingoweave.example/hc/ja/categories/360000729172-%E5%B0%8E%E5%85%A5%E6%96%B9%E6%B3%95\">こちら</a>をご覧ください。）。</p><p>Lingoweaveのダッシュボード内の「&lt;/&gt;INTEGRATION METHODS」を押下します。次に「Shopify(CMS)」を選択し、Shopifyの shop name(またはURL)を入力して、「OK」ボタンを押下します。これでShopifyページをLingoweaveを利用して多言語化することが可能です。</p><img class=\"alignnone size-full wp-image-1417\" src=\"https://blog.lingoweave.example/ja/wp-content/uploads/2018/09/Lingoweave-Shopify_フ\u309aラク\u3099インリリース_20180916.jpg\" alt=\"\" width=\"1265\" height=\"712\" /><p>■Shopifyについて</p><p>Shopifyは、国内外に関わらずにオンライン販売を⼿軽に始められる、クラウド基盤のマルチチャネルコマースプラットフォーム。ウェブ、モバイル、ソーシャルメディア、マーケットプレイス、⼩売店などの複数の販売チャネルを持つオンラインストアの作成、カスタマイズ、在庫連携、売上管理を簡単に⾏うことができます。<br />オンライン販売に必要なものはShopifyひとつのみという⼿軽さが⼤きな特徴です。2004年にカナダで設⽴されて以来、現在まで約175ヵ国、60万以上の企業をサポートしており、⼤⼿有名企業から世界的な著名⼈まで海外、⽇本国内において、多くのブランドより信頼されています。</p><p>＜Shopify Japan株式会社 会社概要＞<br />会社名  ：Shopify Japan株式会社<br />所在地  ：東京都千代⽥区<br />代表    ：カントリーマネージャー ジョン・スミス<br />事業内容：マルチチャネルのコマースプラットフォーム<br />URL    ：<a href=\"https://www.shopify.jp/\" target=\"_blank\" rel=\"noopener\">https://www.shopify.jp/</a></p><p>■Lingoweaveについて</p><p>「Lingoweave」は、最短5分でWEBサイトを30ヶ国語に対応できるサービスです。既存のWEBサイトに、後付けする形で多言語ページの公開が可能です。Lingoweaveを使うことで従来発生していた数千万円単位の開発コストや、数ヶ月にわたる開発期間が不要になります。株式会社サンプルトラベルや架空鉄道株式会社など大手企業を含む10,000以上の事業者に導入いただいています。</p><p>＜Lingoweave Labs 会社概要＞<br />会社名  ：Lingoweave Labs 株式会社<br />所在地  ：東京都港区サンプル町1-2-3 サンプルビル4階<br />代表    ：代表取締役 佐藤一郎<br />設立　  ：2014年3月<br />資本金  ：5億8,581万円（資本準備金含む）<br />事業内容：WEBサイト多言語化管理システム「Lingoweave」・<br />アプリの多言語化管理システム「Lingoweave App」の運営<br />URL　  ：Lingoweave <u><a href=\"https://lingoweave.example/ja/\" target=\"_blank\" rel=\"noopener\">https://lingoweave.example/ja/</a><a href=\"https://lingoweave.example/ja/\">   </a></u>Lingoweave App <u><a href=\"https://app.lingoweave.example/ja\" target=\"_blank\" rel=\"noopener\">https://app.lingoweave.example/ja</a></u></p><p>■本件に対するお問合せ先</p><p>・Lingoweave Labs 株式会社<br />PR 鈴木(Suzuki)<br />TEL ：03-0000-0001<br />MAIL：pr@lingoweave.example<br />・Shopify PR 事務局（株式会社イニシャル内）<br />担当：田中／高橋／伊藤<br />TEL：03-0000-0002<br />FAX：03-0000-0003<br />MAIL：shopify-pr@agency.example</p><p>・Shopify Japan 株式会社<br />広報担当：中村花子<br />TEL：070-0000-0004<br />MAIL：hanako.nakamura@press.example</p>", "https://cdn.lingoweave.example/wp-content/uploads/2018/09/19183410/PR%E3%83%8F%E3%82%99%E3%83%8A%E3%83%BC.png"))
        // The list was just emptied and refilled, so the whole data set is reported as changed.
        mPostListAdapter!!.notifyDataSetChanged()

        // Only the drawer layout's first child is translated, as in preparePosts and
        // onNavigationItemSelected; the drawer menu is not passed to translateView.
        val view = findViewById<ViewGroup>(R.id.drawer_layout).getChildAt(0)
        Wovn.translateView(view)
    }

    /**
     * Back first closes an open start-side drawer. Only when the drawer is already closed does it
     * fall through to the default behavior, which finishes the activity.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Called through the wrapper registered in onCreate. It switches the Wovn language for the two
     * known items and always retranslates the content view afterwards.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Mark the selected item as checked
        item.setChecked(true)

        // Ids other than nav_english and nav_japanese change nothing here. The item is still
        // checked, and the view is still retranslated in the current language.
        when (item.itemId) {
            R.id.nav_english -> {
                Wovn.changeLang(Lang.english)
            }
            R.id.nav_japanese -> {
                Wovn.changeLang(Lang.japanese)
            }
        }

        // Retranslates on the spot, so the visible text follows the new language without waiting
        // for the next onResume. The choice is saved to preferences only at onPause.
        val view = findViewById<ViewGroup>(R.id.drawer_layout).getChildAt(0)
        Wovn.translateView(view)
        // Returning true keeps the item shown as selected. The wrapper ignores this value and
        // returns true itself.
        return true
    }

    /**
     * Takes a list row view and looks up its title, content and thumbnail TextViews inside that
     * row. The lookups would fail with a null dereference if the view passed in lacks any of those
     * three ids.
     */
    fun openPost(view: View) {
        val titleView = view.findViewById<TextView>(R.id.title)
        val contentView = view.findViewById<TextView>(R.id.content)
        // The thumbnail is read as a TextView, and its displayed text is passed on as the image
        // extra.
        val thumbnailView = view.findViewById<TextView>(R.id.thumbnail)
        // Extra keys are prefixed with the app package name. PostActivity must read the same three
        // keys to get the title, content and image.
        val intent = Intent(this, PostActivity::class.java).apply {
            putExtra("io.selmelor.wovnktdemo.TITLE", titleView.text)
            putExtra("io.selmelor.wovnktdemo.CONTENT", contentView.text)
            putExtra("io.selmelor.wovnktdemo.IMAGE", thumbnailView.text)
        }
        startActivity(intent)
        // Passing 0 for both animations turns off the enter and exit transition when PostActivity
        // opens.
        overridePendingTransition(0,0)
    }

}
