-- Tables of the sales tax accounts (ingen.oasis.taxes) and the sync history (ingen.oasis.cs.data).

-- A sales tax account: the state it applies in, its percent of the sell and its priority.
-- Active, TaxFreight and CalculateOnSubtotalOfTaxes are Y or N.
CREATE TABLE IF NOT EXISTS TAX_ACCOUNT (
	TaxAccountID VARCHAR(32) NOT NULL,
	EffectiveState VARCHAR(32) NULL,
	Description VARCHAR(255) NULL,
	CrossoverAccount VARCHAR(32) NULL,
	Active VARCHAR(1) NULL,
	PercentOfSell DECIMAL(19, 6) NULL,
	Priority INTEGER NULL,
	TaxFreight VARCHAR(1) NULL,
	CalculateOnSubtotalOfTaxes VARCHAR(1) NULL,
	PRIMARY KEY (TaxAccountID)
);

-- The product types, cities and zip codes a tax account is limited to; the given SQL inserts
-- (account, value) without a column list.
CREATE TABLE IF NOT EXISTS TAX_ACCOUNT_PRODUCT_TYPE (
	TaxAccountID VARCHAR(32) NOT NULL,
	ProductType VARCHAR(64) NOT NULL,
	PRIMARY KEY (TaxAccountID, ProductType)
);

CREATE TABLE IF NOT EXISTS TAX_ACCOUNT_CITY (
	TaxAccountID VARCHAR(32) NOT NULL,
	City VARCHAR(64) NOT NULL,
	PRIMARY KEY (TaxAccountID, City)
);

CREATE TABLE IF NOT EXISTS TAX_ACCOUNT_ZIP (
	TaxAccountID VARCHAR(32) NOT NULL,
	ZipCode VARCHAR(64) NOT NULL,
	PRIMARY KEY (TaxAccountID, ZipCode)
);

-- Changes queued for the synchronization between databases and applied to them. The queue
-- itself (CS_SYNC) is left out: without it synchronization counts as not installed.
CREATE TABLE IF NOT EXISTS CS_SYNC_HISTORY (
	TransactionTable VARCHAR(128) NULL,
	TransactionDBID VARCHAR(40) NULL,
	TransactionID INTEGER NULL,
	AttachmentID INTEGER NULL,
	DeleteIssued VARCHAR(1) NULL,
	TriggerDate TIMESTAMP NULL,
	ApplicationDate TIMESTAMP NULL,
	-- the stand-in's reading of the date part word in DATEPART(hour, ApplicationDate) (the
	-- connections take HOUR as a plain word, see norian.sql.RawConnect)
	"hour" VARCHAR(4) GENERATED ALWAYS AS ('hour')
);
