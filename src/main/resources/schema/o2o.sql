-- Tables of the O2O maps (ingen.oasis.o2o.data): the IDs that another database (ExternalDBID)
-- sends in O2O documents, mapped to this database's own IDs.

-- Manufacturer IDs of the other database.
CREATE TABLE IF NOT EXISTS O2O_MANUFACTURERMAP (
	ExternalDBID VARCHAR(32) NOT NULL,
	ExternalManufacturerID VARCHAR(32) NOT NULL,
	ManufacturerID VARCHAR(32) NULL,
	PRIMARY KEY (ExternalDBID, ExternalManufacturerID)
);

-- Representatives the other database sends as, told by the hash of the sending party.
CREATE TABLE IF NOT EXISTS O2O_REPRESENTATIVEMAP (
	ExternalDBID VARCHAR(32) NOT NULL,
	ExternalHash VARCHAR(64) NOT NULL,
	RepresentativeID VARCHAR(32) NULL,
	PRIMARY KEY (ExternalDBID, ExternalHash)
);

-- Customers (distributors) the other database sends as, told by the hash of the sending party.
CREATE TABLE IF NOT EXISTS O2O_CUSTOMERMAP (
	ExternalDBID VARCHAR(32) NOT NULL,
	ExternalHash VARCHAR(64) NOT NULL,
	DistributorID VARCHAR(32) NULL,
	PRIMARY KEY (ExternalDBID, ExternalHash)
);
