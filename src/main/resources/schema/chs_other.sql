-- Tables of the istad.chs packages that chsother stands in for (contacts, orders, quotes, payments, projects, samples, ...).

CREATE TABLE IF NOT EXISTS CHSC_CONTACTS (
	DBID VARCHAR NOT NULL,
	ContactID INTEGER NOT NULL,
	Title VARCHAR,
	FirstName VARCHAR,
	MiddleName VARCHAR,
	LastName VARCHAR,
	CompanyName VARCHAR,
	JobPosition VARCHAR,
	Department VARCHAR,
	DistributorID VARCHAR,
	ManufacturerID VARCHAR,
	RepresentativeID VARCHAR,
	SalesUserID VARCHAR,
	ContactGroup VARCHAR,
	StageID INTEGER,
	Role VARCHAR,
	Supress VARCHAR,
	WorkSameAsBusiness VARCHAR,
	WebUserID VARCHAR,
	WebPassword VARCHAR,
	WebExpiresOn TIMESTAMP,
	LastWebLogin TIMESTAMP,
	ThisWebLogin TIMESTAMP,
	WorkLine1 VARCHAR,
	WorkLine2 VARCHAR,
	WorkCity VARCHAR,
	WorkState VARCHAR,
	WorkZip VARCHAR,
	WorkCountry VARCHAR,
	HomeLine1 VARCHAR,
	HomeLine2 VARCHAR,
	HomeCity VARCHAR,
	HomeState VARCHAR,
	HomeZip VARCHAR,
	HomeCountry VARCHAR,
	EMail VARCHAR,
	PhoneNumber VARCHAR,
	PhoneNumberExt VARCHAR,
	Mobile VARCHAR,
	FAX VARCHAR,
	Notes VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	CreateTerritoryID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	PRIMARY KEY (DBID, ContactID)
);

CREATE TABLE IF NOT EXISTS CHSC_CONTACT_PHONE (
	DBID VARCHAR NOT NULL,
	ContactID INTEGER NOT NULL,
	Sequence INTEGER NOT NULL,
	Kind VARCHAR,
	PhoneNumber VARCHAR,
	Extension VARCHAR,
	PRIMARY KEY (DBID, ContactID, Sequence)
);

CREATE TABLE IF NOT EXISTS CHSC_CONTACT_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	ContactID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	PRIMARY KEY (DBID, ContactID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS CHSC_CONTACT_JOBPOSITION (
	JobPosition VARCHAR NOT NULL,
	PRIMARY KEY (JobPosition)
);

CREATE TABLE IF NOT EXISTS CHSC_CONTACT_DEPARTMENT (
	Department VARCHAR NOT NULL,
	PRIMARY KEY (Department)
);

CREATE TABLE IF NOT EXISTS CHSC_CONTACTGROUP (
	ContactGroup VARCHAR NOT NULL,
	PRIMARY KEY (ContactGroup)
);

CREATE TABLE IF NOT EXISTS CHSC_SALES_STAGE (
	StageID INTEGER NOT NULL,
	Description VARCHAR,
	PRIMARY KEY (StageID)
);

CREATE TABLE IF NOT EXISTS CHSC_REMINDER (
	DBID VARCHAR NOT NULL,
	ReminderID INTEGER NOT NULL,
	ParentType INTEGER,
	ParentDBID VARCHAR,
	ParentID INTEGER,
	Description VARCHAR,
	Note VARCHAR,
	ForUserID VARCHAR,
	RemindAfter TIMESTAMP,
	Reminded VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	PRIMARY KEY (DBID, ReminderID)
);

CREATE TABLE IF NOT EXISTS CHSC_PO (
	DBID VARCHAR NOT NULL,
	POID INTEGER NOT NULL,
	PONumber VARCHAR,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	BuySell VARCHAR,
	BSID VARCHAR,
	BillNow VARCHAR,
	ResellPONumber VARCHAR,
	ASO VARCHAR,
	AccountNumber VARCHAR,
	AgentQuote VARCHAR,
	MFGQuote VARCHAR,
	Project VARCHAR,
	BidName VARCHAR,
	MFGContactDBID VARCHAR,
	MFGContactID INTEGER,
	DSTContactDBID VARCHAR,
	DSTContactID INTEGER,
	DSTSalesContactDBID VARCHAR,
	DSTSalesContactID INTEGER,
	FreightType VARCHAR,
	FreightAccount VARCHAR,
	FreightAllowed VARCHAR,
	EntryDate TIMESTAMP,
	TransmitDate TIMESTAMP,
	Transmitted VARCHAR,
	TransmitUserID VARCHAR,
	EstimatedDate TIMESTAMP,
	DoNotShipBefore TIMESTAMP,
	RequiredOnSite TIMESTAMP,
	SoldName VARCHAR,
	SoldCO VARCHAR,
	SoldLine1 VARCHAR,
	SoldLine2 VARCHAR,
	SoldCity VARCHAR,
	SoldState VARCHAR,
	SoldZip VARCHAR,
	SoldCounty VARCHAR,
	SoldCountry VARCHAR,
	ShipName VARCHAR,
	ShipCO VARCHAR,
	ShipLine1 VARCHAR,
	ShipLine2 VARCHAR,
	ShipCity VARCHAR,
	ShipState VARCHAR,
	ShipZip VARCHAR,
	ShipCounty VARCHAR,
	ShipCountry VARCHAR,
	ShipMark VARCHAR,
	ShipCallAhead VARCHAR,
	BillName VARCHAR,
	BillLine1 VARCHAR,
	BillLine2 VARCHAR,
	BillCity VARCHAR,
	BillState VARCHAR,
	BillZip VARCHAR,
	BillCounty VARCHAR,
	BillCountry VARCHAR,
	ReleaseStatus VARCHAR,
	CloseInvoicing VARCHAR,
	CloseCommissions VARCHAR,
	Status INTEGER,
	OrderType INTEGER,
	PaymentTerms VARCHAR,
	VerticalMarket VARCHAR,
	AutoSplitCalc VARCHAR,
	QuoterUserID VARCHAR,
	CSRUserID VARCHAR,
	CreateTerritoryID VARCHAR,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateAction VARCHAR,
	InternalNotes VARCHAR,
	Remarks VARCHAR,
	PONotes VARCHAR,
	DeltaNotes VARCHAR,
	ShippingInstructions VARCHAR,
	ParentType INTEGER,
	ParentDBID VARCHAR,
	ParentID INTEGER,
	ParentSubID INTEGER,
	AgencySalesPercentage DECIMAL(20,6),
	AgencyCommissionPercentage DECIMAL(20,6),
	AgencyOveragePercentage DECIMAL(20,6),
	AgencyTotalPrice DECIMAL(20,6),
	AgencyTotalCommission DECIMAL(20,6),
	AgencyTotalOverage DECIMAL(20,6),
	PRIMARY KEY (DBID, POID)
);

CREATE TABLE IF NOT EXISTS CHSC_POLINE (
	DBID VARCHAR NOT NULL,
	POID INTEGER NOT NULL,
	LineUID INTEGER NOT NULL,
	SplitLineUID INTEGER,
	ParentLineUID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	AccountID VARCHAR,
	PartNumber VARCHAR,
	FixtureType VARCHAR,
	Description VARCHAR,
	Type VARCHAR,
	Quantity DECIMAL(20,6),
	QuantityCode VARCHAR,
	UnitQuantity VARCHAR,
	BaseQuantity DECIMAL(20,6),
	NetPrice DECIMAL(20,6),
	Cost DECIMAL(20,6),
	Commission DECIMAL(20,6),
	Overage DECIMAL(20,6),
	Markup DECIMAL(20,6),
	BuyPrice DECIMAL(20,6),
	OveragePercent DECIMAL(20,6),
	CommissionPD VARCHAR,
	DistributorPrice DECIMAL(20,6),
	TotalPrice DECIMAL(20,6),
	TotalCommission DECIMAL(20,6),
	TotalOverageSplit DECIMAL(20,6),
	MFGQuote VARCHAR,
	QuoteID INTEGER,
	EstimatedDate TIMESTAMP,
	Released DECIMAL(20,6),
	ReleasedDate TIMESTAMP,
	LineAction INTEGER,
	Level1 VARCHAR,
	Level2 VARCHAR,
	Level3 VARCHAR,
	PRIMARY KEY (DBID, POID, LineUID)
);

CREATE TABLE IF NOT EXISTS CHSC_POSPLIT (
	DBID VARCHAR NOT NULL,
	POID INTEGER NOT NULL,
	SplitID INTEGER NOT NULL,
	AccountID VARCHAR,
	PercentOfCommission DECIMAL(20,6),
	PRIMARY KEY (DBID, POID, SplitID)
);

CREATE TABLE IF NOT EXISTS CHSC_PO_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	POID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	PRIMARY KEY (DBID, POID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS CHSC_PO_STATUS (
	StatusID INTEGER NOT NULL,
	Name VARCHAR,
	Closed VARCHAR,
	PRIMARY KEY (StatusID)
);

CREATE TABLE IF NOT EXISTS CHSC_PO_TYPE (
	OrderType INTEGER NOT NULL,
	Description VARCHAR,
	PRIMARY KEY (OrderType)
);

CREATE TABLE IF NOT EXISTS CHSC_INVOICE (
	DBID VARCHAR NOT NULL,
	InvoiceID INTEGER NOT NULL,
	InvoiceNumber VARCHAR,
	InvoiceDate TIMESTAMP,
	POID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	BuySell VARCHAR,
	Status INTEGER,
	TotalPrice DECIMAL(20,6),
	TotalMaterial DECIMAL(20,6),
	TotalCommission DECIMAL(20,6),
	TotalOverage DECIMAL(20,6),
	ParentType INTEGER,
	ParentDBID VARCHAR,
	ParentID INTEGER,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	Notes VARCHAR,
	CreateTerritoryID VARCHAR,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	PRIMARY KEY (DBID, InvoiceID)
);

CREATE TABLE IF NOT EXISTS CHSC_INVOICELINE (
	DBID VARCHAR NOT NULL,
	InvoiceID INTEGER NOT NULL,
	LineUID INTEGER NOT NULL,
	ParentLineUID INTEGER,
	ManufacturerID VARCHAR,
	PartNumber VARCHAR,
	Description VARCHAR,
	Quantity DECIMAL(20,6),
	NetPrice DECIMAL(20,6),
	TotalPrice DECIMAL(20,6),
	PRIMARY KEY (DBID, InvoiceID, LineUID)
);

CREATE TABLE IF NOT EXISTS CHSC_INVOICE_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	InvoiceID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	PRIMARY KEY (DBID, InvoiceID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS CHSC_INVOICE_STATUS (
	StatusID INTEGER NOT NULL,
	Name VARCHAR,
	AutoClosed VARCHAR,
	PRIMARY KEY (StatusID)
);

CREATE TABLE IF NOT EXISTS CHSC_PAYMENT (
	DBID VARCHAR NOT NULL,
	PaymentID INTEGER NOT NULL,
	CheckNumber VARCHAR,
	DateReceived TIMESTAMP,
	Amount DECIMAL(20,6),
	PaymentType VARCHAR,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	BuySell VARCHAR,
	InvoiceDBID VARCHAR,
	InvoiceID INTEGER,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	Notes VARCHAR,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	PRIMARY KEY (DBID, PaymentID)
);

CREATE TABLE IF NOT EXISTS CHSC_PAYMENT_TYPE (
	PaymentType VARCHAR NOT NULL,
	Description VARCHAR,
	PRIMARY KEY (PaymentType)
);

CREATE TABLE IF NOT EXISTS CHSC_GOALS (
	DBID VARCHAR NOT NULL,
	GoalID INTEGER NOT NULL,
	AccountID VARCHAR,
	ShortName VARCHAR,
	Description VARCHAR,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	Tracked VARCHAR,
	DataSource INTEGER,
	Amount DECIMAL(20,6),
	SalesAmount DECIMAL(20,6),
	StartDate TIMESTAMP,
	EndDate TIMESTAMP,
	PRIMARY KEY (DBID, GoalID)
);

CREATE TABLE IF NOT EXISTS CHSC_UNIT_QUANTITY (
	Code VARCHAR NOT NULL,
	CodeDescription VARCHAR,
	Count INTEGER,
	PRIMARY KEY (Code)
);

CREATE TABLE IF NOT EXISTS CHSC_PART_QUANTITY (
	Code VARCHAR NOT NULL,
	CodeDescription VARCHAR,
	PRIMARY KEY (Code)
);

CREATE TABLE IF NOT EXISTS CHSC_PROJECTBIDPACKAGE (
	DBID VARCHAR NOT NULL,
	ProjectID INTEGER NOT NULL,
	PackageID INTEGER NOT NULL,
	PackageName VARCHAR,
	BidDate TIMESTAMP,
	ProjectRank INTEGER,
	Vertical VARCHAR,
	SquareFootage INTEGER,
	GCContactDBID VARCHAR,
	GCContactID INTEGER,
	ShowOnBidBoard VARCHAR,
	Notes VARCHAR,
	CreateTerritoryID VARCHAR,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	PRIMARY KEY (DBID, ProjectID, PackageID)
);

CREATE TABLE IF NOT EXISTS CHSC_PROJECT (
	DBID VARCHAR NOT NULL,
	ProjectID INTEGER NOT NULL,
	ProjectName VARCHAR,
	CreateTerritoryID VARCHAR,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	PRIMARY KEY (DBID, ProjectID)
);

CREATE TABLE IF NOT EXISTS CHSC_PROJECT_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	ProjectID INTEGER NOT NULL,
	PackageID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	PRIMARY KEY (DBID, ProjectID, PackageID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS CHSC_PROJECTROLE (
	Role VARCHAR NOT NULL,
	Required VARCHAR,
	AlwaysShow VARCHAR,
	PRIMARY KEY (Role)
);

CREATE TABLE IF NOT EXISTS CHSC_PROJECTROLERANK (
	Role VARCHAR NOT NULL,
	CustomerRank INTEGER NOT NULL,
	Influence INTEGER,
	PRIMARY KEY (Role, CustomerRank)
);

CREATE TABLE IF NOT EXISTS CHSC_PROJECTRANK (
	ProjectRank INTEGER NOT NULL,
	Name VARCHAR,
	ColorR INTEGER,
	ColorG INTEGER,
	ColorB INTEGER,
	PRIMARY KEY (ProjectRank)
);

CREATE TABLE IF NOT EXISTS CHSC_PROJECTVERTICAL (
	Vertical VARCHAR NOT NULL,
	PRIMARY KEY (Vertical)
);

CREATE TABLE IF NOT EXISTS CHSC_SUBMITTAL (
	DBID VARCHAR NOT NULL,
	SubmittalID INTEGER NOT NULL,
	Project VARCHAR,
	SubmitedOn TIMESTAMP,
	Notes VARCHAR,
	ParentType INTEGER,
	ParentDBID VARCHAR,
	ParentID INTEGER,
	Specifier1Role VARCHAR,
	Specifier1DistributorID VARCHAR,
	Specifier1ContactDBID VARCHAR,
	Specifier1ContactID INTEGER,
	Specifier2Role VARCHAR,
	Specifier2DistributorID VARCHAR,
	Specifier2ContactDBID VARCHAR,
	Specifier2ContactID INTEGER,
	CreateTerritoryID VARCHAR,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	UpdateUser VARCHAR,
	UpdateDate TIMESTAMP,
	PRIMARY KEY (DBID, SubmittalID)
);

CREATE TABLE IF NOT EXISTS CHSC_SUBMITTAL_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	SubmittalID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	PRIMARY KEY (DBID, SubmittalID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS CHSC_QUOTE (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	QuoteNumber VARCHAR,
	Revision INTEGER,
	BidName VARCHAR,
	BidDate TIMESTAMP,
	Project VARCHAR,
	DistributorID VARCHAR,
	ManufacturerID VARCHAR,
	RepresentativeID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	QuoterUserID VARCHAR,
	CSRUserID VARCHAR,
	Status INTEGER,
	VerticalMarket VARCHAR,
	AutoSplitCalc VARCHAR,
	ParentType INTEGER,
	ParentDBID VARCHAR,
	ParentID INTEGER,
	ParentSubID INTEGER,
	ShipName VARCHAR,
	ShipCO VARCHAR,
	ShipLine1 VARCHAR,
	ShipLine2 VARCHAR,
	ShipCity VARCHAR,
	ShipState VARCHAR,
	ShipZip VARCHAR,
	ShipCounty VARCHAR,
	ShipCountry VARCHAR,
	ShipMark VARCHAR,
	ShipCallAhead VARCHAR,
	SpecRegistration VARCHAR,
	QuoteNotes VARCHAR,
	InternalNotes VARCHAR,
	CreateTerritoryID VARCHAR,
	CreateUserID VARCHAR,
	-- the user who created the quote, as the activity tile reads it
	CreateUser VARCHAR GENERATED ALWAYS AS (CreateUserID),
	CreateDate TIMESTAMP,
	UpdateUser VARCHAR,
	UpdateDate TIMESTAMP,
	PRIMARY KEY (DBID, QuoteID)
);

CREATE TABLE IF NOT EXISTS CHSC_QUOTELINE (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	LineUID INTEGER NOT NULL,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	PartNumber VARCHAR,
	FixtureType VARCHAR,
	Description VARCHAR,
	Type VARCHAR,
	BuySell VARCHAR,
	Quantity DECIMAL(20,6),
	QuantityCode VARCHAR,
	UnitQuantity VARCHAR,
	BaseQuantity DECIMAL(20,6),
	NetPrice DECIMAL(20,6),
	Cost DECIMAL(20,6),
	Commission DECIMAL(20,6),
	Overage DECIMAL(20,6),
	Markup DECIMAL(20,6),
	MFGQuote VARCHAR,
	Level1 VARCHAR,
	Level2 VARCHAR,
	Level3 VARCHAR,
	DistributorPrice DECIMAL(20,6),
	MFGOPrice DECIMAL(20,6),
	CommissionPD DECIMAL(20,6),
	DistributorCommission DECIMAL(20,6),
	DistributorCommissionPD DECIMAL(20,6),
	PRIMARY KEY (DBID, QuoteID, LineUID)
);

CREATE TABLE IF NOT EXISTS CHSC_QUOTESPLIT (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	SplitID INTEGER NOT NULL,
	AccountID VARCHAR,
	PercentOfCommission DECIMAL(20,6),
	PRIMARY KEY (DBID, QuoteID, SplitID)
);

CREATE TABLE IF NOT EXISTS CHSC_QUOTE_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	QuoteID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	PRIMARY KEY (DBID, QuoteID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS CHSC_QUOTE_STATUS (
	QuoteStatusID INTEGER NOT NULL,
	Name VARCHAR,
	CalculateAs VARCHAR,
	Closed VARCHAR,
	OnQuote VARCHAR,
	PRIMARY KEY (QuoteStatusID)
);

CREATE TABLE IF NOT EXISTS CHSC_REPORT (
	DBID VARCHAR NOT NULL,
	ReportID INTEGER NOT NULL,
	ShortName VARCHAR,
	Note VARCHAR,
	Parameters BLOB,
	CodeModule VARCHAR,
	UserID VARCHAR,
	CreateDate TIMESTAMP,
	UpdateDate TIMESTAMP,
	PRIMARY KEY (DBID, ReportID)
);

CREATE TABLE IF NOT EXISTS CHSC_REPORT_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	ReportID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	ActiveForm VARCHAR,
	PRIMARY KEY (DBID, ReportID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS CHSC_SHIPMENT (
	DBID VARCHAR NOT NULL,
	ShipmentID INTEGER NOT NULL,
	ParentType INTEGER,
	ParentDBID VARCHAR,
	ParentID INTEGER,
	Carrier VARCHAR,
	TrackingNumber VARCHAR,
	CreateDate TIMESTAMP,
	PRIMARY KEY (DBID, ShipmentID)
);

CREATE TABLE IF NOT EXISTS CHSC_SHIPMENTLINE (
	DBID VARCHAR NOT NULL,
	ShipmentID INTEGER NOT NULL,
	LineUID INTEGER NOT NULL,
	ParentLineUID INTEGER,
	DateType INTEGER,
	ScheduleDate TIMESTAMP,
	DateShipped TIMESTAMP,
	Quantity DECIMAL(20,6),
	PRIMARY KEY (DBID, ShipmentID, LineUID)
);

CREATE TABLE IF NOT EXISTS CHSC_WAREHOUSE (
	WarehouseID INTEGER NOT NULL,
	Name VARCHAR,
	WarehouseType INTEGER,
	MailLine1 VARCHAR,
	MailLine2 VARCHAR,
	MailCity VARCHAR,
	MailState VARCHAR,
	MailZip VARCHAR,
	MailCountry VARCHAR,
	PRIMARY KEY (WarehouseID)
);

CREATE TABLE IF NOT EXISTS CHSC_WHSE_PICK (
	DBID VARCHAR NOT NULL,
	PickID INTEGER NOT NULL,
	ParentType INTEGER,
	ParentDBID VARCHAR,
	ParentID INTEGER,
	WarehouseID INTEGER,
	PickDate TIMESTAMP,
	Notes VARCHAR,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	PRIMARY KEY (DBID, PickID)
);

CREATE TABLE IF NOT EXISTS CHSC_WHSE_PICK_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	PickID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	PRIMARY KEY (DBID, PickID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS CHSC_PAYMENT_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	PaymentID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	PRIMARY KEY (DBID, PaymentID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS MSG_MESSAGE (
	DBID VARCHAR NOT NULL,
	MessageID INTEGER NOT NULL,
	FromUserID VARCHAR,
	ToUserID VARCHAR,
	Subject VARCHAR,
	Message VARCHAR,
	SentDate TIMESTAMP,
	ReadDate TIMESTAMP,
	PRIMARY KEY (DBID, MessageID)
);

CREATE TABLE IF NOT EXISTS SMPL_ITEM (
	DBID VARCHAR NOT NULL,
	SampleKitID INTEGER NOT NULL,
	ParentID INTEGER,
	PartNumber VARCHAR,
	ManufacturerID VARCHAR,
	SampleType VARCHAR,
	TAG VARCHAR,
	LocationID VARCHAR,
	Status INTEGER,
	Condition INTEGER,
	Notes VARCHAR,
	Picture BLOB,
	BinLocationDBID VARCHAR,
	BinLocationID INTEGER,
	DroppedDistributorID VARCHAR,
	DroppedContactDBID VARCHAR,
	DroppedContactID INTEGER,
	DateReceived TIMESTAMP,
	DateReturned TIMESTAMP,
	ReturnByDate TIMESTAMP,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	PRIMARY KEY (DBID, SampleKitID)
);

CREATE TABLE IF NOT EXISTS SMPL_LOCATION_BIN (
	DBID VARCHAR NOT NULL,
	BinLocationID INTEGER NOT NULL,
	LocationName VARCHAR,
	LocaitonDescription VARCHAR,
	PRIMARY KEY (DBID, BinLocationID)
);

CREATE TABLE IF NOT EXISTS SMPL_ITEM_CHECKOUT (
	DBID VARCHAR NOT NULL,
	SampleKitID INTEGER NOT NULL,
	CheckoutID INTEGER NOT NULL,
	UserID VARCHAR,
	DateOut TIMESTAMP,
	ExpectedDateIn TIMESTAMP,
	DateIn TIMESTAMP,
	ConditionOut INTEGER,
	ConditionIn INTEGER,
	PRIMARY KEY (DBID, SampleKitID, CheckoutID)
);

CREATE TABLE IF NOT EXISTS SMPL_ITEM_SHOWNTO (
	DBID VARCHAR NOT NULL,
	SampleKitID INTEGER NOT NULL,
	CheckoutID INTEGER NOT NULL,
	ShownToID INTEGER NOT NULL,
	DistributorID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	Comments VARCHAR,
	PRIMARY KEY (DBID, SampleKitID, CheckoutID, ShownToID)
);

CREATE TABLE IF NOT EXISTS SMPL_ITEM_ATTACHMENTS (
	DBID VARCHAR NOT NULL,
	SampleKitID INTEGER NOT NULL,
	AttachmentID INTEGER NOT NULL,
	FileName VARCHAR,
	Description VARCHAR,
	Note VARCHAR,
	Attachment BLOB,
	AttachmentSize INTEGER,
	TagKey VARCHAR,
	TagValue VARCHAR,
	Attributes VARCHAR,
	ReminderDBID VARCHAR,
	ReminderID INTEGER,
	ManufacturerID VARCHAR,
	DistributorID VARCHAR,
	CreateDate TIMESTAMP,
	CreateUserID VARCHAR,
	UpdateDate TIMESTAMP,
	UpdateUserID VARCHAR,
	ContactDBID VARCHAR,
	ContactID INTEGER,
	PRIMARY KEY (DBID, SampleKitID, AttachmentID)
);

CREATE TABLE IF NOT EXISTS SCH_ITEM (
	DBID VARCHAR NOT NULL,
	ItemID INTEGER NOT NULL,
	Title VARCHAR,
	Note VARCHAR,
	Starting TIMESTAMP,
	Ending TIMESTAMP,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	PRIMARY KEY (DBID, ItemID)
);

CREATE TABLE IF NOT EXISTS SCH_ITEM_FOR (
	DBID VARCHAR NOT NULL,
	ItemID INTEGER NOT NULL,
	UserID VARCHAR NOT NULL,
	PRIMARY KEY (DBID, ItemID, UserID)
);

CREATE TABLE IF NOT EXISTS SCH_RESOURCE (
	DBID VARCHAR NOT NULL,
	ResourceID INTEGER NOT NULL,
	Kind VARCHAR,
	Name VARCHAR,
	Exclusive VARCHAR,
	SampleDBID VARCHAR,
	SampleKitID INTEGER,
	PRIMARY KEY (DBID, ResourceID)
);

CREATE TABLE IF NOT EXISTS SCH_ITEM_RESOURCE (
	DBID VARCHAR NOT NULL,
	ItemID INTEGER NOT NULL,
	ResourceDBID VARCHAR NOT NULL,
	ResourceID INTEGER NOT NULL,
	PRIMARY KEY (DBID, ItemID, ResourceDBID, ResourceID)
);

CREATE TABLE IF NOT EXISTS CHSC_NOTE_CLIP (
	ClipID INTEGER NOT NULL,
	NotePath VARCHAR,
	UserID VARCHAR,
	Name VARCHAR,
	Notes VARCHAR,
	PRIMARY KEY (ClipID)
);

-- transfers waiting to be sent (istad.chs.datatransfer.MasterEnvelope)
CREATE TABLE IF NOT EXISTS CHSC_DATATRANSFER (
	TransferID INTEGER GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
	DBID VARCHAR,
	Envelope VARCHAR,
	Kind VARCHAR,
	Document VARCHAR,
	Messages VARCHAR,
	CreateUserID VARCHAR,
	CreateDate TIMESTAMP,
	Sent VARCHAR
);

-- the statuses of an order
INSERT INTO CHSC_PO_STATUS (StatusID, Name, Closed) VALUES (0, 'Open', 'N'), (1, 'Acknowledged', 'N'), (2, 'Scheduled', 'N'), (3, 'Shipped', 'N'), (4, 'Invoiced', 'N'), (5, 'Closed', 'Y'), (6, 'Canceled', 'Y');

-- the types of an order
INSERT INTO CHSC_PO_TYPE (OrderType, Description) VALUES (0, 'Standard'), (1, 'Stock'), (2, 'Drop Ship'), (3, 'Will Call');

-- the changes of order lines over time, summed by the net change reports (reports/mosr/awi/Generator_net_*.java)
CREATE TABLE IF NOT EXISTS CHSC_POLINE_DELTA (
	DBID VARCHAR NOT NULL,
	POID INTEGER NOT NULL,
	LineUID INTEGER NOT NULL,
	ChangeDate TIMESTAMP NOT NULL,
	DeltaReleaseSellPrice DECIMAL(20,6),
	DeltaReleaseMarkup DECIMAL(20,6),
	DeltaReleaseBuyPrice DECIMAL(20,6),
	DeltaReleaseOverage DECIMAL(20,6),
	DeltaReleaseOverageSplit DECIMAL(20,6),
	DeltaReleaseCommission DECIMAL(20,6),
	DeltaReleaseNetPrice DECIMAL(20,6),
	DeltaHoldSellPrice DECIMAL(20,6),
	DeltaHoldMarkup DECIMAL(20,6),
	DeltaHoldBuyPrice DECIMAL(20,6),
	DeltaHoldOverage DECIMAL(20,6),
	DeltaHoldOverageSplit DECIMAL(20,6),
	DeltaHoldCommission DECIMAL(20,6),
	DeltaHoldNetPrice DECIMAL(20,6)
);

-- the statuses of an invoice
INSERT INTO CHSC_INVOICE_STATUS (StatusID, Name, AutoClosed) VALUES (0, 'Open', 'N'), (1, 'Closed', 'Y');

-- the kinds of payment
INSERT INTO CHSC_PAYMENT_TYPE (PaymentType, Description) VALUES ('C', 'Check'), ('W', 'Wire'), ('A', 'ACH'), ('R', 'Credit card');

-- the unit and part quantity codes
INSERT INTO CHSC_UNIT_QUANTITY (Code, CodeDescription) VALUES ('E', 'Each'), ('C', 'Per hundred'), ('M', 'Per thousand');
INSERT INTO CHSC_PART_QUANTITY (Code, CodeDescription) VALUES ('E', 'Each'), ('P', 'Pair'), ('B', 'Box'), ('L', 'Lot');

-- the roles on a project
INSERT INTO CHSC_PROJECTROLE (Role, Required, AlwaysShow) VALUES ('Architect', 'N', 'Y'), ('Engineer', 'N', 'Y'), ('Contractor', 'N', 'N'), ('Owner', 'N', 'N'), ('Designer', 'N', 'N');

-- the ranks of a project
INSERT INTO CHSC_PROJECTRANK (ProjectRank, Name, ColorR, ColorG, ColorB) VALUES (0, 'Unranked', 128, 128, 128), (1, 'Hot', 220, 40, 40), (2, 'Warm', 240, 160, 0), (3, 'Cold', 40, 120, 220);

-- the statuses of a quote
INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, CalculateAs, Closed, OnQuote) VALUES (0, 'Bidding', 'U', 'N', 'N'), (1, 'On Quote', 'U', 'N', 'Y'), (2, 'Won', 'W', 'N', 'N'), (3, 'Lost', 'L', 'N', 'N'), (4, 'No Bid', 'I', 'N', 'N'), (5, 'Closed', 'I', 'Y', 'N');
