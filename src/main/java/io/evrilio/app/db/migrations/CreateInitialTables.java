/*
 * When up is called, it runs the initdb.sql script through execSQLScript.
 */
package io.evrilio.app.db.migrations;

import io.evrilio.app.db.Migration;

public class CreateInitialTables extends Migration {
    public void up() {
        execSQLScript("initdb.sql");
    }
}
