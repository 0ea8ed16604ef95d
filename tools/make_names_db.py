# Builds src/main/assets/namae.db from Debian's enamdict (given names tagged (m) and (f)).
import re, sqlite3, os, sys
ok = re.compile(r'^[\u3041-\u3096\u30a1-\u30fa\u30fc\u3005\u4e00-\u9fff]+$')
names = {'m': [], 'f': []}; seen = set()
for line in open('/usr/share/edict/enamdict', encoding='euc_jp', errors='replace'):
    m = re.match(r'^(\S+) (?:\[[^\]]*\] )?/\((m|f)\) ', line)
    if m and ok.match(m.group(1)) and m.group(1) not in seen:
        seen.add(m.group(1)); names[m.group(2)].append(m.group(1))
out = sys.argv[1]
if os.path.exists(out): os.remove(out)
db = sqlite3.connect(out)
db.execute('CREATE TABLE android_metadata (locale TEXT)')
db.execute("INSERT INTO android_metadata VALUES ('ja_JP')")
db.execute('CREATE TABLE NAMAEOMIKUJI (_id INTEGER PRIMARY KEY, NAMAEKANJI TEXT, SEX TEXT)')
db.executemany('INSERT INTO NAMAEOMIKUJI VALUES (?, ?, ?)',
    [(i + 1, n, '0') for i, n in enumerate(names['m'][:14508])] +
    [(50001 + i, n, '1') for i, n in enumerate(names['f'][:10226])])
db.execute('PRAGMA user_version = 1')
db.commit(); db.execute('VACUUM'); db.close()
