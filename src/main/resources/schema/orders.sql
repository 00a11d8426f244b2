-- Tables of the orders part (ingen.oasis.orders).

-- The customers named on an order in a role (specifiers, architects, ...), in their order on it.
CREATE TABLE IF NOT EXISTS CHSC_POCONTACT (
	DBID VARCHAR NOT NULL,
	POID INTEGER NOT NULL,
	Sequence INTEGER NOT NULL,
	Role VARCHAR,
	DistributorID VARCHAR,
	FreeFormDescription VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	SalesUserID VARCHAR,
	SalesInfluence INTEGER,
	PRIMARY KEY (DBID, POID, Sequence)
);

-- The representatives assigned to an order, each for a commission opportunity.
CREATE TABLE IF NOT EXISTS CHSC_POREPRESENTATIVE (
	DBID VARCHAR NOT NULL,
	POID INTEGER NOT NULL,
	RepresentativeID VARCHAR NOT NULL,
	OpportunityID VARCHAR,
	PRIMARY KEY (DBID, POID, RepresentativeID)
);
