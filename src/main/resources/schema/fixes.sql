-- Tables of the forecast data (ingen.oasis.forecast.data): the quotes and orders that representatives
-- report to a manufacturer, with their lines and specifiers; columns as the generated _MFGF_* row classes number them.

CREATE TABLE IF NOT EXISTS MFGF_QUOTE (
	REPQuoteDBID VARCHAR(32) NOT NULL,
	REPQuoteID INTEGER NOT NULL,
	RepresentativeID VARCHAR(32),
	ProjectName VARCHAR(255),
	LocationCity VARCHAR(255),
	LocationState VARCHAR(32),
	BidDate TIMESTAMP,
	Status VARCHAR(32),
	LastUpdate TIMESTAMP,
	PRIMARY KEY (REPQuoteDBID, REPQuoteID)
);

CREATE TABLE IF NOT EXISTS MFGF_QUOTE_LINE (
	REPQuoteDBID VARCHAR(32) NOT NULL,
	REPQuoteID INTEGER NOT NULL,
	LineNumber INTEGER NOT NULL,
	QuoteLineCode VARCHAR(1),
	LineUID INTEGER,
	Quantity INTEGER,
	FixtureType VARCHAR(32),
	ManufacturerID VARCHAR(32),
	CatalogNumber VARCHAR(256),
	UnitQuantityCount INTEGER,
	PartQuantity VARCHAR(2),
	PRIMARY KEY (REPQuoteDBID, REPQuoteID, LineNumber)
);

CREATE TABLE IF NOT EXISTS MFGF_QUOTE_SPECIFIER (
	REPQuoteDBID VARCHAR(32) NOT NULL,
	REPQuoteID INTEGER NOT NULL,
	SequenceID INTEGER NOT NULL,
	Role VARCHAR(32),
	Name VARCHAR(255),
	Line1 VARCHAR(255),
	Line2 VARCHAR(255),
	City VARCHAR(64),
	State VARCHAR(2),
	Zip VARCHAR(10),
	County VARCHAR(32),
	Country VARCHAR(3),
	Account VARCHAR(32),
	PRIMARY KEY (REPQuoteDBID, REPQuoteID, SequenceID)
);

CREATE TABLE IF NOT EXISTS MFGF_PO (
	REPPODBID VARCHAR(32) NOT NULL,
	REPPOID INTEGER NOT NULL,
	RepresentativeID VARCHAR(32),
	REPQuoteDBID VARCHAR(32),
	REPQuoteID INTEGER,
	MFGQuoteNumber VARCHAR(32),
	ProjectName VARCHAR(255),
	LocationCity VARCHAR(255),
	LocationState VARCHAR(32),
	PONumber VARCHAR(32),
	SoldName VARCHAR(255),
	SoldLine1 VARCHAR(255),
	SoldLine2 VARCHAR(255),
	SoldCity VARCHAR(64),
	SoldState VARCHAR(2),
	SoldZip VARCHAR(10),
	SoldCounty VARCHAR(32),
	SoldCountry VARCHAR(3),
	ShipName VARCHAR(255),
	ShipLine1 VARCHAR(255),
	ShipLine2 VARCHAR(255),
	ShipCity VARCHAR(64),
	ShipState VARCHAR(2),
	ShipZip VARCHAR(10),
	ShipCounty VARCHAR(32),
	ShipCountry VARCHAR(3),
	BillName VARCHAR(255),
	BillLine1 VARCHAR(255),
	BillLine2 VARCHAR(255),
	BillCity VARCHAR(64),
	BillState VARCHAR(2),
	BillZip VARCHAR(10),
	BillCounty VARCHAR(32),
	BillCountry VARCHAR(3),
	EntryDate TIMESTAMP,
	LastUpdate TIMESTAMP,
	-- the customer that the forecast summary groups the orders by (Reports.orders.fields.Customer)
	DistributorID VARCHAR(32),
	PRIMARY KEY (REPPODBID, REPPOID)
);

CREATE TABLE IF NOT EXISTS MFGF_PO_LINE (
	REPPODBID VARCHAR(32) NOT NULL,
	REPPOID INTEGER NOT NULL,
	LineNumber INTEGER NOT NULL,
	OrderLineCode VARCHAR(1),
	POLineUID INTEGER,
	QuoteLineUID INTEGER,
	Quantity INTEGER,
	FixtureType VARCHAR(32),
	ManufacturerID VARCHAR(32),
	CatalogNumber VARCHAR(256),
	UnitQuantityCount INTEGER,
	PartQuantity VARCHAR(2),
	ReleaseQuantity INTEGER,
	SellPrice DECIMAL(18,4),
	PRIMARY KEY (REPPODBID, REPPOID, LineNumber)
);

CREATE TABLE IF NOT EXISTS MFGF_PO_SPECIFIER (
	REPPODBID VARCHAR(32) NOT NULL,
	REPPOID INTEGER NOT NULL,
	SequenceID INTEGER NOT NULL,
	Role VARCHAR(32),
	Name VARCHAR(255),
	Line1 VARCHAR(255),
	Line2 VARCHAR(255),
	City VARCHAR(64),
	State VARCHAR(2),
	Zip VARCHAR(10),
	County VARCHAR(32),
	Country VARCHAR(3),
	Account VARCHAR(32),
	PRIMARY KEY (REPPODBID, REPPOID, SequenceID)
);
