#!/usr/bin/env python3
"""Stand-in for the web servers the program reaches over HTTP, which can't be reached here:

- NCBI's entrez pages, answered from the local records of nt.fasta beside this script (its
  definition lines are gi|<gi>|<Genus_species_strain>; the accession is "AB" with the GI's last
  six digits, the MEDLINE number is 9 followed by the GI):
  viewer.fcgi?...list_uids=<gi>...&view=fasta          the record in FASTA
  queryd.fcgi?cmd=Retrieve&db=nucleotide&list_uids=<gi>  the GenBank record
  query.fcgi?db=Nucleotide&cmd=Search&term=<accession>   the GenBank record, found by accession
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
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


def records():
    """gi -> (name, bases) from nt.fasta"""
    recs, gi = {}, None
    for line in open(os.path.join(HERE, "nt.fasta")):
        line = line.strip()
        if line.startswith(">"):
            gi, name = line[1:].split("|")[1:3]
            recs[gi] = [name.replace("_", " "), ""]
        elif gi:
            recs[gi][1] += line
    return recs


def accession(gi):
    return "AB" + gi[-6:]


def genbank(gi, name, bases):
    words = name.split()
    organism, strain = " ".join(words[:2]), " ".join(words[2:])
    lines = ["LOCUS       %-16s %11d bp    DNA     linear   BCT" % (accession(gi), len(bases)),
             "DEFINITION  %s." % name,
             "ACCESSION   %s" % accession(gi),
             "VERSION     %s.1  GI:%s" % (accession(gi), gi),
             "SOURCE      %s" % organism,
             "  ORGANISM  %s" % organism,
             "REFERENCE   1  (bases 1 to %d)" % len(bases),
             "  MEDLINE   <a href=pubmed>9%s</a>" % gi,
             "FEATURES             Location/Qualifiers",
             "     source          1..%d" % len(bases),
             '                     /organism="%s"' % organism,
             '                     /strain="%s"' % strain,
             "ORIGIN      "]
    for i in range(0, len(bases), 60):
        chunk = bases[i:i + 60].lower()
        lines.append("%9d %s" % (i + 1, " ".join(chunk[k:k + 10] for k in range(0, len(chunk), 10))))
    return "\n".join(lines + ["//", ""])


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
        # status, headers and body go out in one write: a client that asks whether the body is
        # ready as soon as the headers are in (gui.tag.Accno2Gi) then finds it there
        data = body.encode()
        head = "HTTP/1.0 200 OK\r\nContent-Type: %s\r\nContent-Length: %d\r\n\r\n" % (kind, len(data))
        self.wfile.write(head.encode() + data)

    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        recs = records()
        page = url.path.rsplit("/", 1)[-1]
        if page == "query.fcgi":
            term = query.get("term", [""])[0]
            gis = [gi for gi in recs if accession(gi) == term]
        else:
            gis = [gi for gi in query.get("list_uids", [""])[0].split(",") if gi in recs]
        if page == "viewer.fcgi" and gis:
            name, bases = recs[gis[0]]
            self.reply(">gi|%s|%s\n%s\n" % (gis[0], name.replace(" ", "_"),
                       "\n".join(bases[i:i + 70] for i in range(0, len(bases), 70))), "text/plain")
        elif page in ("queryd.fcgi", "query.fcgi") and gis:
            self.reply(genbank(gis[0], *recs[gis[0]]), "text/plain")
        elif page in ("viewer.fcgi", "queryd.fcgi", "query.fcgi"):
            self.reply("No items found.\n", "text/plain")
        else:
            self.send_error(404)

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
