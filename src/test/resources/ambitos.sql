INSERT INTO DELPHOS.V_BI_AMBITOS VALUES
	('eva', 'eva', '[Centro].[A]', 'CENTRO'),
	('eva', 'eva', '[Centro].[A]', 'CENTRO'),
	('eva', 'eva', '[Curso].[1]', 'CURSO'),
	('eva', 'eva', NULL, 'CURSO'),
	('otro', 'eva', '[Nivel].[X]', 'NIVEL'),
	('ines', 'ines', '[Centro].[Cuota en $]', 'CENTRO');
