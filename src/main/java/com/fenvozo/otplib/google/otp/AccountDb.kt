/*
 * Keeps OTP accounts in one SQLite table at schema version 1 and serves them through
 * OtpRepository. An account is keyed by name plus issuer, and a null issuer counts the same as an
 * empty one. add replaces any row with that key, so each key has at most one row. accounts lists
 * them by rowid, and getSecret returns one secret text, or null.
 */
package com.fenvozo.otplib.google.otp

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The accounts, kept in a SQLite database so they outlive the process. An account is known by its
 * name and issuer.
 */
class AccountDb(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, 1), OtpRepository {
    companion object {
        const val DEFAULT_HOTP_COUNTER = 0
        private const val DATABASE_NAME = "accounts.db"
        private const val TABLE = "accounts"
        /**
         * IFNULL on the column and the ?: "" in whereArgs make a null issuer on either side match
         * ''.
         */
        private const val WHERE_INDEX = "name = ? AND IFNULL(issuer, '') = ?"
    }

    enum class OtpType { TOTP }

    class AccountIndex(val name: String, val issuer: String?)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE (name TEXT NOT NULL, issuer TEXT, secret TEXT NOT NULL, type TEXT NOT NULL, counter INTEGER NOT NULL, label TEXT)")
    }

    /**
     * Left empty: raising the version passed to the constructor would call this and keep the table
     * unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** In the order they were added. */
    override val accounts: List<AccountIndex>
        get() = readableDatabase.query(TABLE, arrayOf("name", "issuer"), null, null, null, null, "rowid").use {
            val list = ArrayList<AccountIndex>()
            while (it.moveToNext()) {
                list.add(AccountIndex(it.getString(0), it.getString(1)))
            }
            list
        }

    /** An account with the same name and issuer is replaced. */
    fun add(name: String, secret: String, type: OtpType, counter: Int, label: String?, issuer: String?) {
        val db = writableDatabase
        // Deleting first makes re-adding replace the row; the new row gets a rowid above the
        // others, so it moves to the end of accounts.
        db.delete(TABLE, WHERE_INDEX, whereArgs(AccountIndex(name, issuer)))
        val values = ContentValues().apply {
            put("name", name)
            put("issuer", issuer)
            put("secret", secret)
            put("type", type.name)
            put("counter", counter)
            put("label", label)
        }
        // insert returns -1 on failure; the failure is only logged, not thrown.
        if (db.insert(TABLE, null, values) < 0) {
            Logger.log("failed to add account $name")
        }
    }

    fun delete(index: AccountIndex) {
        writableDatabase.delete(TABLE, WHERE_INDEX, whereArgs(index))
    }

    override fun getSecret(index: AccountIndex): String? {
        return readableDatabase.query(TABLE, arrayOf("secret"), WHERE_INDEX, whereArgs(index), null, null, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    }

    private fun whereArgs(index: AccountIndex) = arrayOf(index.name, index.issuer ?: "")
}
