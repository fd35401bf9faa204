-- indexshop: the home slideshow's shops, bundled as res/raw/indexshop; MainActivity copies it to
-- data/data/com.ixsarix.macaushop/databases/indexshop and IndexDBHlp reads it (table as IndexDBHlp creates
-- it, user_version 1 = IndexDBHlp's version). id is a shop id of msdb, photo the slide's picture URL.
-- The binary is made from this file with python3's sqlite3 module:
--   python3 -c "import sqlite3,sys; c=sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1],encoding='utf-8').read()); c.commit(); c.execute('VACUUM')" src/main/sql/indexshop.sql src/main/res/raw/indexshop

CREATE TABLE indexshop (  id TEXT NOT NULL,  photo TEXT ) ;
INSERT INTO indexshop (id, photo) VALUES ('1001', 'http://shop.example/index/1001.jpg');
INSERT INTO indexshop (id, photo) VALUES ('1003', 'http://shop.example/index/1003.jpg');
INSERT INTO indexshop (id, photo) VALUES ('1106', 'http://shop.example/index/1106.jpg');
INSERT INTO indexshop (id, photo) VALUES ('1201', 'http://shop.example/index/1201.jpg');
INSERT INTO indexshop (id, photo) VALUES ('1301', 'http://shop.example/index/1301.jpg');
PRAGMA user_version = 1;
