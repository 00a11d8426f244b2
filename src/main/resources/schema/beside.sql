-- Tables of the attachment rules and the product configurator (ingen.oasis.swing.attachments.rules,
-- ingen.oasis.configurator.data). CFG_SERIES itself is in chs.sql.

CREATE TABLE IF NOT EXISTS CHSC_ATTACHMENT_RULE (
	RuleID INTEGER NOT NULL,
	Description VARCHAR(128),
	Source VARCHAR(64),
	Notes VARCHAR,
	RuleXML VARCHAR,
	PRIMARY KEY (RuleID)
);

CREATE TABLE IF NOT EXISTS CFG_SERIES_OPTION (
	DBID VARCHAR(32) NOT NULL,
	SeriesID INTEGER NOT NULL,
	SequenceID INTEGER NOT NULL,
	OptionUID INTEGER,
	OptionType VARCHAR(16),
	Description VARCHAR(256),
	Required VARCHAR(1),
	Prefix VARCHAR(1),
	MinLength INTEGER,
	MaxLength INTEGER,
	PRIMARY KEY (DBID, SeriesID, SequenceID)
);

CREATE TABLE IF NOT EXISTS CFG_SERIES_OPTIONLIST (
	DBID VARCHAR(32) NOT NULL,
	SeriesID INTEGER NOT NULL,
	SequenceID INTEGER NOT NULL,
	ItemCode VARCHAR(64) NOT NULL,
	Description VARCHAR(256),
	BaseCost DECIMAL(19,4),
	BaseSell DECIMAL(19,4),
	OverageableSell DECIMAL(19,4),
	ConsultFactory VARCHAR(1),
	MaterialLineCount INTEGER,
	PRIMARY KEY (DBID, SeriesID, SequenceID, ItemCode)
);

CREATE TABLE IF NOT EXISTS CFG_SERIES_CONFIGURATION (
	DBID VARCHAR(32) NOT NULL,
	SeriesID INTEGER NOT NULL,
	CatalogNumber VARCHAR(256) NOT NULL,
	ExternalID VARCHAR(64),
	BaseCost DECIMAL(19,4),
	BaseSell DECIMAL(19,4),
	OverageableSell DECIMAL(19,4),
	EffectiveEnd TIMESTAMP,
	PRIMARY KEY (DBID, SeriesID, CatalogNumber)
);
