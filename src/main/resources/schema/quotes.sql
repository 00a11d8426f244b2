-- Tables of the quote sets (ingen.oasis.quotes2): what a quote holds beyond CHSC_QUOTE and its lines.

-- A quote line's place in the quote, its notes and the manufacturer's target price.
CREATE TABLE IF NOT EXISTS CHSC_QUOTELINENOTE (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	LineUID INTEGER NOT NULL,
	LineOrder INTEGER,
	Note VARCHAR,
	INote VARCHAR,
	MFGTarget DECIMAL(20,6),
	PRIMARY KEY (DBID, QuoteID, LineUID)
);

-- The customers a quote went to (ParentDistributorID '') and their own customers (ParentDistributorID
-- the customer they buy from): price column 0 (sell) to 3 (levels), WinLoss 1 won, -1 lost, 0 open.
CREATE TABLE IF NOT EXISTS CHSC_QUOTEDISTRIBUTOR (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	ParentDistributorID VARCHAR NOT NULL,
	DistributorID VARCHAR NOT NULL,
	PriceColumn INTEGER,
	WinLoss INTEGER,
	RevisionDate TIMESTAMP,
	PRIMARY KEY (DBID, QuoteID, ParentDistributorID, DistributorID)
);

-- The quantities a customer takes of the quote's lines.
CREATE TABLE IF NOT EXISTS CHSC_QUOTEDISTRIBUTORCOUNT (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	ParentDistributorID VARCHAR NOT NULL,
	DistributorID VARCHAR NOT NULL,
	LineUID INTEGER NOT NULL,
	Quantity DECIMAL(20,6),
	PRIMARY KEY (DBID, QuoteID, ParentDistributorID, DistributorID, LineUID)
);

-- The contacts of the customers a quote went to.
CREATE TABLE IF NOT EXISTS CHSC_QUOTEDISTRIBUTORCONTACT (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	DistributorID VARCHAR NOT NULL,
	ContactDBID VARCHAR NOT NULL,
	ContactID INTEGER NOT NULL,
	PRIMARY KEY (DBID, QuoteID, DistributorID, ContactDBID, ContactID)
);

-- The customers named on a quote in a role (specifier, architect, ...), in Sequence order.
CREATE TABLE IF NOT EXISTS CHSC_QUOTECONTACT (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	Sequence INTEGER NOT NULL,
	Role VARCHAR,
	DistributorID VARCHAR,
	FreeFormDescription VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	SalesUserID VARCHAR,
	SalesInfluence INTEGER,
	PRIMARY KEY (DBID, QuoteID, Sequence)
);

-- The representatives assigned to a quote, one per commission opportunity.
CREATE TABLE IF NOT EXISTS CHSC_QUOTEREPRESENTATIVE (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	OpportunityID VARCHAR NOT NULL,
	RepresentativeID VARCHAR,
	PRIMARY KEY (DBID, QuoteID, OpportunityID)
);

-- Snapshots of a quote taken when it was printed or changed its status; Snapshot is the quote as JSON.
CREATE TABLE IF NOT EXISTS CHSC_QUOTE_SNAPSHOT (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	SnapshotID INTEGER NOT NULL,
	SnapshotDate TIMESTAMP,
	PrintAction VARCHAR,
	PrintingUserID VARCHAR,
	Snapshot VARCHAR,
	PRIMARY KEY (DBID, QuoteID, SnapshotID)
);
