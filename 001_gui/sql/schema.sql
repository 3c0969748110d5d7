-- The entry database and the nomenclature table the program reads, for a local MariaDB/MySQL
-- server. The entries table has the columns of db.CreateNewDatabase.createNewTable; its name is
-- the tablename of ini/Database.ini.
CREATE DATABASE IF NOT EXISTS taldarex;
CREATE TABLE IF NOT EXISTS taldarex.entries (
  id int(11) NOT NULL auto_increment,
  shortid varchar(10) NOT NULL default '',
  name varchar(100) NOT NULL default '',
  strain varchar(50) default NULL,
  accno varchar(10) default NULL,
  gi varchar(20) default NULL,
  medline varchar(20) default NULL,
  taxid varchar(20) default NULL,
  type tinyint(4) default NULL,
  pubmed varchar(20) default NULL,
  source varchar(50) default NULL,
  isredundant tinyint(4) default '0',
  iscombined tinyint(4) default '0',
  dateinfo varchar(10) default NULL,
  basecount0 int(11) default '0',
  basecount1 int(11) default '0',
  basecount2 int(11) default '0',
  basecount3 int(11) default '0',
  sequence longtext,
  PRIMARY KEY (id)
);
-- the bacterial nomenclature browsed by gui.NomenInternalFrame (structure.NomenModel)
CREATE DATABASE IF NOT EXISTS public;
CREATE TABLE IF NOT EXISTS public.bactname (
  genus varchar(50) NOT NULL default '',
  species varchar(50) NOT NULL default '',
  subspecies varchar(50) default '',
  reference varchar(255) default '',
  status varchar(100) default '',
  authors varchar(255) default '',
  remarks text,
  strains text,
  record_lnk int(11) NOT NULL default '0'
);
CREATE USER IF NOT EXISTS 'taldarex'@'localhost' IDENTIFIED BY 'taldarex';
CREATE USER IF NOT EXISTS 'taldarex'@'%' IDENTIFIED BY 'taldarex';
GRANT ALL ON taldarex.* TO 'taldarex'@'localhost', 'taldarex'@'%';
GRANT ALL ON public.* TO 'taldarex'@'localhost', 'taldarex'@'%';
