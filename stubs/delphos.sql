-- Stand-in for the DELPHOS database, in H2: each user's grants, and the rows of the sample cube.
CREATE SCHEMA DELPHOS;
CREATE TABLE DELPHOS.V_BI_AMBITOS (OID VARCHAR(50), USUARIO VARCHAR(50), PATRON VARCHAR(200), ETIQUETA VARCHAR(50));
INSERT INTO DELPHOS.V_BI_AMBITOS VALUES
	('ana', 'ana', '[Centro].[IES Norte]', 'CENTRO'),
	('ana', 'ana', '[Centro].[IES Sur]', 'CENTRO'),
	('luis', 'luis', '[Centro].[CEIP Este]', 'CENTRO'),
	('luis', 'luis', NULL, 'CENTRO');

CREATE TABLE MATRICULAS (CENTRO VARCHAR(50), ALUMNOS INT);
INSERT INTO MATRICULAS VALUES ('IES Norte', 420), ('IES Sur', 380), ('CEIP Este', 210), ('CEIP Oeste', 150);
