/*
 * Groups two stateless static methods; the second takes an address and a version code.
 */
package app.clean.db;

public class CleanFileDb {

    public static void getCleanFilePathDb() {

    }

    public static void downLoadCleanFileDb(String downUrl, int verCode) {

    }
}
