-- Tables of the batch jobs (ingen.oasis.core.ml and the batch service) that the other files lack.

-- The earlier states of a quote's predicted lines: each changed save of PAT_QRP_LINE copies the
-- stored lines under the next Sequence (the columns in the order the copy selects them).
CREATE TABLE IF NOT EXISTS PAT_QRP_LINE_HISTORY (
	DBID VARCHAR(32) NOT NULL,
	QuoteID INTEGER NOT NULL,
	LineUID INTEGER NOT NULL,
	Sequence INTEGER NOT NULL,
	ManufacturerID VARCHAR(32),
	PATSeries VARCHAR(256),
	LineState VARCHAR(32),
	PATQuantity NUMERIC(20,6),
	PATSalesCredit NUMERIC(20,6),
	PATEarnings NUMERIC(20,6),
	PATReleaseDate TIMESTAMP,
	PATShipmentDate TIMESTAMP,
	PATPaymentDate TIMESTAMP,
	FirstShipmentDate TIMESTAMP,
	FirstPaymentDate TIMESTAMP,
	ReleaseDiffDays INTEGER,
	ShipmentDiffDays INTEGER,
	PaymentDiffDays INTEGER,
	AuditState VARCHAR(1),
	PRIMARY KEY (DBID, QuoteID, LineUID, Sequence)
);

-- The invoices that payments are applied to, under the name the learning jobs' SQL joins: each
-- payment row names its invoice.
CREATE FORCE VIEW IF NOT EXISTS CHSC_PaymentLink AS SELECT DBID, PaymentID, InvoiceDBID, InvoiceID FROM CHSC_PAYMENT;
