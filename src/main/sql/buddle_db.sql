-- The lookup tables that DataBaseHelper copies from assets/databases/buddle_db.sqlite.
-- Make the asset again with: sqlite3 src/main/assets/databases/buddle_db.sqlite < src/main/sql/buddle_db.sql
CREATE TABLE PROVINCE (PROVINCE_ID INTEGER PRIMARY KEY, PROVINCE_NAME TEXT);
INSERT INTO PROVINCE VALUES (246, 'กรุงเทพมหานคร'), (247, 'สมุทรปราการ'), (248, 'นนทบุรี'), (249, 'ปทุมธานี'), (258, 'ชลบุรี'), (283, 'เชียงใหม่');
CREATE VIEW provinces AS SELECT PROVINCE_ID, PROVINCE_NAME FROM PROVINCE;
CREATE TABLE District (District_id INTEGER PRIMARY KEY, District_name TEXT);
INSERT INTO District VALUES (1, 'พระนคร'), (2, 'ดุสิต'), (3, 'บางรัก'), (4, 'ปทุมวัน'), (5, 'จตุจักร');
CREATE TABLE occupation_main (occupation_id INTEGER PRIMARY KEY, occupation_name TEXT);
INSERT INTO occupation_main VALUES (233, 'กฏหมาย'), (234, 'การขาย/ส่งเสริมการขาย'), (235, 'การเงิน/การธนาคาร'),
  (236, 'การจัดการอุตสาหกรรม'), (239, 'การบริหารโรงพยาบาล'), (243, 'คลังสินค้า/โลจิสติกส์'),
  (244, 'คอมพิวเตอร์/IT/โปรแกรมเมอร์'), (260, 'บัญชี');
CREATE TABLE business_type (business_id INTEGER PRIMARY KEY, business_name TEXT);
INSERT INTO business_type VALUES (1, 'ธนาคาร'), (2, 'โรงแรม'), (3, 'ซอฟต์แวร์'), (4, 'ค้าปลีก');
CREATE TABLE bts_mrt (bts_id INTEGER PRIMARY KEY, bts_name TEXT);
INSERT INTO bts_mrt VALUES (1, 'BTS สยาม'), (2, 'BTS อโศก'), (3, 'MRT สีลม'), (4, 'MRT จตุจักร');
CREATE TABLE gender (gender_id INTEGER PRIMARY KEY, gender_name TEXT);
INSERT INTO gender VALUES (1, 'ชาย'), (2, 'หญิง');
CREATE TABLE Education (Education_id INTEGER PRIMARY KEY, Education_name TEXT);
INSERT INTO Education VALUES (1, 'มัธยมศึกษา'), (2, 'ปวช.'), (3, 'ปวส.'), (4, 'ปริญญาตรี'), (5, 'ปริญญาโท');
CREATE TABLE Age (age_id INTEGER PRIMARY KEY, age_name TEXT);
INSERT INTO Age VALUES (1, '18 ปี'), (2, '25 ปี'), (3, '35 ปี'), (4, '45 ปี');
CREATE TABLE Exp (exp_id INTEGER PRIMARY KEY, exp_name TEXT);
INSERT INTO Exp VALUES (1, 'ไม่มีประสบการณ์'), (2, '1 ปี'), (3, '3 ปี'), (4, '5 ปี');
CREATE TABLE Freejob (Freejob_id INTEGER PRIMARY KEY, Freejob_name TEXT);
INSERT INTO Freejob VALUES (1, 'งานประจำ'), (2, 'งานพาร์ทไทม์'), (3, 'งานฟรีแลนซ์');
