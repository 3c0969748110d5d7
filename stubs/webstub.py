#!/usr/bin/env python3
"""Stand-in for the web servers the program reaches over HTTP, which can't be reached here:

- the remote maximum-likelihood tree server (phylo-server.example/cgi-bin/bio/run.cgi), which ran
  fastDNAml on the sequences posted to it: here Debian's fastDNAml does that work and the tree
  comes back in an HTML page.

Start it on a port of this machine and point the JVM's proxy settings at it:
    python3 stubs/webstub.py 18080 &
    java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080 -jar target/taldarex.jar
"""
import html
import os
import subprocess
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


def fastdnaml(fields):
    """runs fastDNAml on the posted PHYLIP text with the posted method and seed; returns the tree"""
    data = fields.get("input", "").strip() + "\n"
    steps = []
    method = fields.get("method", "0").strip()
    if method == "1":
        steps.append(["fastDNAml-util", "quickadd"])
    elif method == "2":
        steps.append(["fastDNAml-util", "global"])
    seed = fields.get("seed", "").strip()
    if seed.lstrip("-").isdigit() and int(seed) >= 0:
        steps.append(["fastDNAml-util", "jumble", seed])
    for step in steps:
        data = subprocess.run(step, input=data, capture_output=True, text=True, check=True).stdout
    with tempfile.TemporaryDirectory() as work:
        out = subprocess.run(["fastDNAml"], input=data, capture_output=True, text=True, cwd=work).stdout
        trees = [f for f in os.listdir(work) if f.startswith("treefile")]
        tree = open(os.path.join(work, trees[0])).read().strip() if trees else ""
    return tree, out


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, kind="text/html"):
        data = body.encode()
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        path = urlsplit(self.path).path
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        if path.endswith("/cgi-bin/bio/run.cgi"):
            # the client writes each field on a line of its own: "input=...\n&method=0\n&seed=..."
            fields = {}
            for part in ("\n" + body).split("\n&"):
                if "=" in part:
                    key, value = part.split("=", 1)
                    fields[key.strip()] = value
            tree, out = fastdnaml(fields)
            self.reply("<html><head><title>fastDNAml result</title></head><body>"
                       "<h3>Maximum likelihood tree</h3><pre>%s</pre><h3>fastDNAml output</h3>"
                       "<pre>%s</pre></body></html>" % (html.escape(tree), html.escape(out)))
        else:
            self.send_error(404)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
