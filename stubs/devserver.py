#!/usr/bin/env python3
"""Stand-in for the translation service's development host (isDev mode), on 127.0.0.1.

For each token in devserver-data.json it serves the page data at GET /js_data/json/1/<token>/,
the project options at GET /domain/options/<token>, the image files that the page's img_vals
point at (from the images/ folder beside this file), and records each POST
/report_values/<token> by printing the values it got. Anything else gets 404.
Usage: python3 stubs/devserver.py [port]   (default 3000)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "devserver-data.json"), encoding="utf-8") as data_file:
    DATA = json.load(data_file)


def image_paths():
    """Paths of the image URLs that some token's img_vals name."""
    for project in DATA.values():
        for targets in project["page"]["img_vals"].values():
            for values in targets.values():
                for value in values:
                    yield urlparse(value["data"]).path


IMAGE_PATHS = set(image_paths())


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, value):
        self.send(200, json.dumps(value, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def not_found(self):
        self.send(404, b"not found\n", "text/plain")

    def do_GET(self):
        path = urlparse(self.path).path
        parts = path.strip("/").split("/")
        if parts[:3] == ["js_data", "json", "1"] and len(parts) == 4 and parts[3] in DATA:
            self.send_json(DATA[parts[3]]["page"])
        elif parts[:2] == ["domain", "options"] and len(parts) == 3 and parts[2] in DATA:
            self.send_json(DATA[parts[2]]["options"])
        elif path in IMAGE_PATHS:
            file = os.path.join(HERE, "images", os.path.basename(path))
            if not os.path.isfile(file):
                return self.not_found()
            with open(file, "rb") as image:
                # Not image/*: the JDK's URLConnection.getContent turns that into an ImageProducer.
                self.send(200, image.read(), "application/octet-stream")
        else:
            self.not_found()

    def do_POST(self):
        parts = urlparse(self.path).path.strip("/").split("/")
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if parts[:1] == ["report_values"] and len(parts) == 2 and parts[1] in DATA:
            values = json.loads(body or b"{}")
            print("report for %s: text_vals=%s img_vals=%d" % (
                parts[1], json.dumps(values.get("text_vals", []), ensure_ascii=False),
                len(values.get("img_vals", []))), flush=True)
            self.send_json({})
        else:
            self.not_found()

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 3000
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("dev server on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
