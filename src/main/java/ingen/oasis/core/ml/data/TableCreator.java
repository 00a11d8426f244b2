/*
 * Sets up the prediction schema and its scheduled job row by sending a fixed series of SQL
 * statements through runsql. Each statement is executed and committed on its own, and any failure
 * is logged rather than thrown. As a result, createTables can be run against a database where some
 * of these objects already exist: a CREATE that fails is logged and the statements after it still
 * run. The order matters only where one statement depends on another, as with the indexes, which
 * need PAT_QRP_LINE to exist.
 */
package ingen.oasis.core.ml.data;

import java.sql.Connection;
import java.sql.Statement;

import norian.util.Debug;

public class TableCreator
{
    public static void createTables(Connection conn)
    {
        // The column list and the VALUES list are matched by position, 16 entries each, so a
        // column added to one list needs a value at the same place in the other. This row is
        // inserted before any table is created, and because runsql swallows errors, a rejected
        // insert does not stop the CREATE statements that follow.
        runsql(conn, "INSERT INTO batch_job (JOBNAME, Disabled, CYCLENUMBER, AFFINITYHOST, TIMEPATTERN, RUNASUSERID, EXPECTEDRUNTIME, NOOVERTIME, CWDPATH, CLASSPATH, CLASSNAME, JVM, JVMPARMS, APPLICATIONPARMS, CURRENTSTATE, KEEPCYCLES) \n" +
                "VALUES ('ML_MONTHLY_V3', 'N', 1, '', 'DELAY=60', '', 0, ' ', '', '', 'ingen.oasis.core.ml.MLJob', 'NEW', '', '', 'Never Ran', 24)");
        // One row per (DBID, InvoiceID), holding the predicted payment date next to the actual
        // first payment date and the day difference between them. Every SQL line ends in "\n"
        // because the embedded "--" comments run to the end of the line; without the newline, a
        // comment would swallow the rest of the statement.
        runsql(conn, "CREATE TABLE PAT_INVOICE_PREDICTION\n" +
                "(\n" +
                "  DBID                                 CHAR(32) NOT NULL,\n" +
                "  InvoiceID                            INTEGER NOT NULL,\n" +
                "\n" +
                "  UpdateDate                           DATETIME NULL,\n" +
                "\n" +
                "  Closed                               CHAR(1) NULL,\n" +
                "\n" +
                "  PATSalesCredit                       NUMERIC(12,2) NULL,\n" +
                "  PATEarnings                          NUMERIC(12,2) NULL,\n" +
                "\n" +
                "  PATPaymentDate                       DATETIME NULL,\n" +
                "\n" +
                "  FirstPaymentDate                     DATETIME NULL, -- null if event didn't happen\n" +
                "  PaymentDiffDays                      INTEGER NULL,\n" +
                "  AuditState                           CHAR(1) NULL, -- 'P' - passed accuracy, 'F' - failed Acccuracy, '' - not tested\n" +
                "\n" +
                "  PRIMARY KEY\n" +
                "  (\n" +
                "    DBID,\n" +
                "    InvoiceID\n" +
                "  )\n" +
                ")");
        // Keyed per order line (DBID, POID, LineUID) and tracks shipment as well as payment, each
        // with a predicted date, an actual first date and a difference in days.
        runsql(conn, "CREATE TABLE PAT_ORDER_PREDICTION\n" +
                "(\n" +
                "  DBID                                 CHAR(32) NOT NULL,\n" +
                "  POID                                 INTEGER NOT NULL,\n" +
                "  LineUID                              INTEGER NOT NULL,\n" +
                "\n" +
                "  UpdateDate                           DATETIME NULL,\n" +
                "\n" +
                "  Closed                               CHAR(1) NULL,\n" +
                "  StockOrder                           CHAR(1) NULL, -- Y= STOCK ORDER TO REMOVE FROM STOCK ORDER PREDICITON.\n" +
                "\n" +
                "  PATSalesCredit                       NUMERIC(12,2) NULL,\n" +
                "  PATEarnings                          NUMERIC(12,2) NULL,\n" +
                "\n" +
                "  PATShipmentDate                      DATETIME NULL,\n" +
                "  PATPaymentDate                       DATETIME NULL,\n" +
                "\n" +
                "  FirstShipmentDate                    DATETIME NULL, -- null if event didn't happen\n" +
                "  FirstPaymentDate                     DATETIME NULL, -- null if event didn't happen\n" +
                "\n" +
                "  ShipmentDiffDays                     INTEGER NULL,\n" +
                "  PaymentDiffDays                      INTEGER NULL,\n" +
                "  AuditState                           CHAR(1) NULL, -- 'P' - passed accuracy, 'F' - failed Acccuracy, '' - not tested\n" +
                "\n" +
                "  PRIMARY KEY\n" +
                "  (\n" +
                "    DBID,\n" +
                "    POID,\n" +
                "    LineUID\n" +
                "  )\n" +
                ")");
        // Aggregated by release year, month and ManufacturerID, with no DBID in the key. Accuracy
        // is NUMERIC(5,2), so it holds values up to 999.99.
        runsql(conn, "CREATE TABLE PAT_STOCK_ORDER_PREDICTION\n" +
                "(\n" +
                "  PATReleaseYear                       INTEGER NOT NULL,\n" +
                "  PATReleaseMonth                      INTEGER NOT NULL,\n" +
                "  ManufacturerID                       CHAR(32) NOT NULL,\n" +
                "\n" +
                "  UpdateDate                           DATETIME NULL,\n" +
                "\n" +
                "  PATSalesCredit                       NUMERIC(12,2) NULL,\n" +
                "  PATEarnings                          NUMERIC(12,2) NULL,\n" +
                "\n" +
                "  PATReleaseDate                       DATETIME NULL,\n" +
                "  PATShipmentDate                      DATETIME NULL,\n" +
                "  PATPaymentDate                       DATETIME NULL,\n" +
                "\n" +
                "  Accuracy                             NUMERIC(5,2) NULL, -- if in the past - how good was the prediction?\n" +
                "\n" +
                "  PRIMARY KEY\n" +
                "  (\n" +
                "    PATReleaseYear,\n" +
                "    PATReleaseMonth,\n" +
                "    ManufacturerID\n" +
                "  )\n" +
                ")");
        // Same columns and key as PAT_STOCK_ORDER_PREDICTION, stored as a separate table.
        runsql(conn, "CREATE TABLE PAT_SHORT_CYCLE_ORDER_PREDICTION\n" +
                "(\n" +
                "  PATReleaseYear                       INTEGER NOT NULL,\n" +
                "  PATReleaseMonth                      INTEGER NOT NULL,\n" +
                "  ManufacturerID                       CHAR(32) NOT NULL,\n" +
                "\n" +
                "  UpdateDate                           DATETIME NULL,\n" +
                "\n" +
                "  PATSalesCredit                       NUMERIC(12,2) NULL,\n" +
                "  PATEarnings                          NUMERIC(12,2) NULL,\n" +
                "\n" +
                "  PATReleaseDate                       DATETIME NULL,\n" +
                "  PATShipmentDate                      DATETIME NULL,\n" +
                "  PATPaymentDate                       DATETIME NULL,\n" +
                "\n" +
                "  Accuracy                             NUMERIC(5,2) NULL, -- if in the past - how good was the prediction?\n" +
                "\n" +
                "  PRIMARY KEY\n" +
                "  (\n" +
                "    PATReleaseYear,\n" +
                "    PATReleaseMonth,\n" +
                "    ManufacturerID\n" +
                "  )\n" +
                ")");
        // One row per (DBID, QuoteID). CurrentWalkSequence is TEXT, so it has no fixed length
        // limit, unlike the CHAR columns.
        runsql(conn, "CREATE TABLE PAT_QRP\n" +
                "(\n" +
                "  DBID                                 CHAR(32) NOT NULL,\n" +
                "  QuoteID                              INTEGER NOT NULL,\n" +
                "\n" +
                "  UpdateDate                           DATETIME NULL,      -- last update\n" +
                "  Status                               INTEGER NULL,       -- current state\n" +
                "  Rescan                               CHAR(1) NULL,       -- ' ',Y=redo calculations, N=Calculations current\n" +
                "\n" +
                "  CurrentSalesStage                    CHAR(32) NULL,\n" +
                "  CurrentWalkSequence                  TEXT NULL,\n" +
                "  OriginalBidDate                      DATETIME NULL,\n" +
                "\n" +
                "  FirstReleaseDate                     DATETIME NULL,\n" +
                "  AverageReleaseDays                   INTEGER NULL, -- If evertying is released same day - the 1\n" +
                "\n" +
                "  PRIMARY KEY\n" +
                "  (\n" +
                "    DBID,\n" +
                "    QuoteID\n" +
                "  )\n" +
                ")");
        // One row per quote line. PODBID, POID and POLineUID are nullable and match the types of
        // the PAT_ORDER_PREDICTION key (CHAR(32), INTEGER, INTEGER), so a line can point to an
        // order line or leave that link empty.
        runsql(conn, "CREATE TABLE PAT_QRP_LINE\n" +
                "(\n" +
                "  DBID                                 CHAR(32) NOT NULL,\n" +
                "  QuoteID                              INTEGER NOT NULL,\n" +
                "  LineUID                              INTEGER NOT NULL,\n" +
                "\n" +
                "  ManufacturerID                       CHAR(32) NULL,\n" +
                "  PATSeries                            CHAR(256) NULL,      -- Generated series\n" +
                "  LineState                            CHAR(32) NULL,       -- Active, Released, Lost, Aged\n" +
                "\n" +
                "  PATQuantity                          NUMERIC(12,2) NULL,\n" +
                "  PATSalesCredit                       NUMERIC(12,2) NULL,\n" +
                "  PATEarnings                          NUMERIC(12,2) NULL,\n" +
                "\n" +
                "  PATReleaseDate                       DATETIME NULL,\n" +
                "  PATShipmentDate                      DATETIME NULL,\n" +
                "  PATPaymentDate                       DATETIME NULL,\n" +
                "\n" +
                "  FirstReleaseDate                     DATETIME NULL,\n" +
                "  FirstShipmentDate                    DATETIME NULL, -- null if event didn't happen\n" +
                "  FirstPaymentDate                     DATETIME NULL, -- null if event didn't happen\n" +
                "\n" +
                "  ReleaseDiffDays                      INTEGER NULL,\n" +
                "  ShipmentDiffDays                     INTEGER NULL,\n" +
                "  PaymentDiffDays                      INTEGER NULL,\n" +
                "  AuditState                           CHAR(1) NULL, -- 'P' - passed accuracy, 'F' - failed Acccuracy, '' - not tested\n" +
                "\n" +
                "  PODBID                               CHAR(32) NULL,\n" +
                "  POID                                 INTEGER NULL,\n" +
                "  POLineUID                            INTEGER NULL,\n" +
                "\n" +
                "  PRIMARY KEY\n" +
                "  (\n" +
                "    DBID,\n" +
                "    QuoteID,\n" +
                "    LineUID\n" +
                "  )\n" +
                ")");
        // Supports lookups of lines by state; it needs PAT_QRP_LINE to exist, so it must stay
        // after that CREATE.
        runsql(conn, "CREATE INDEX PAT_QRP_LINE_IDX1\n" +
                "ON PAT_QRP_LINE\n" +
                "(\n" +
                "  LineState\n" +
                ")");
        // Second index on the same table, for lookups by manufacturer.
        runsql(conn, "CREATE INDEX PAT_QRP_LINE_IDX2\n" +
                "ON PAT_QRP_LINE\n" +
                "(\n" +
                "  ManufacturerID\n" +
                ")");
        // Adding Sequence to the key lets one quote line keep many snapshots. Unlike PAT_QRP_LINE,
        // it has no FirstReleaseDate or PO link columns.
        runsql(conn, "CREATE TABLE PAT_QRP_LINE_HISTORY\n" +
                "(\n" +
                "  DBID                                 CHAR(32) NOT NULL,\n" +
                "  QuoteID                              INTEGER NOT NULL,\n" +
                "  LineUID                              INTEGER NOT NULL,\n" +
                "  Sequence                             INTEGER NOT NULL,\n" +
                "\n" +
                "  ManufacturerID                       CHAR(32) NULL,\n" +
                "  PATSeries                            CHAR(256) NULL,      -- Generated series\n" +
                "  LineState                            CHAR(32) NULL,       -- Active, Released, Lost, Aged\n" +
                "\n" +
                "  PATQuantity                          NUMERIC(12,2) NULL,\n" +
                "  PATSalesCredit                       NUMERIC(12,2) NULL,\n" +
                "  PATEarnings                          NUMERIC(12,2) NULL,\n" +
                "\n" +
                "  PATReleaseDate                       DATETIME NULL,\n" +
                "  PATShipmentDate                      DATETIME NULL,\n" +
                "  PATPaymentDate                       DATETIME NULL,\n" +
                "\n" +
                "  FirstShipmentDate                    DATETIME NULL, -- null if event didn't happen\n" +
                "  FirstPaymentDate                     DATETIME NULL, -- null if event didn't happen\n" +
                "\n" +
                "  ReleaseDiffDays                      INTEGER NULL,\n" +
                "  ShipmentDiffDays                     INTEGER NULL,\n" +
                "  PaymentDiffDays                      INTEGER NULL,\n" +
                "  AuditState                           CHAR(1) NULL, -- 'P' - passed accuracy, 'F' - failed Acccuracy, '' - not tested\n" +
                "\n" +
                "  PRIMARY KEY\n" +
                "  (\n" +
                "    DBID,\n" +
                "    QuoteID,\n" +
                "    LineUID,\n" +
                "    Sequence\n" +
                "  )\n" +
                ")");

        // fix up
        runsql(conn, "ALTER TABLE PAT_QRP_LINE\n" +
                "  ADD\n" +
                "  FirstReleaseDate                     DATETIME NULL");
        // This ALTER, the one just above and the next two all add columns that the CREATE TABLE
        // PAT_QRP_LINE statement already defines. On a new database each one fails as a duplicate
        // column and is only logged. On an existing table that lacks these columns, they add them.
        // A new column for this table therefore belongs both in the CREATE and in an ALTER here.
        runsql(conn, "ALTER TABLE PAT_QRP_LINE\n" +
                "  ADD\n" +
                "  PODBID                               CHAR(32) NULL");
        runsql(conn, "ALTER TABLE PAT_QRP_LINE\n" +
                "  ADD\n" +
                "  POID                                 INTEGER NULL");
        runsql(conn, "ALTER TABLE PAT_QRP_LINE\n" +
                "  ADD\n" +
                "  POLineUID                            INTEGER NULL");
    }

    /**
     * Uses a fresh Statement for each query, and try-with-resources closes it even when execution
     * fails. Any exception, including one thrown by commit, is logged under the "Error creating
     * table" text, even for the INSERT and the ALTERs. Nothing reaches the caller, so createTables
     * cannot report which statements succeeded.
     */
    static void runsql(Connection conn, String strQuery)
    {
        try (Statement stmt = conn.createStatement())
        {
            stmt.execute(strQuery);
            // Committing after each statement means a later failure does not undo objects that
            // were already created.
            conn.commit();
        }
        catch (Exception ex)
        {
            Debug.getInstance().log("Error creating table: \n" + ex);
        }
    }

}
