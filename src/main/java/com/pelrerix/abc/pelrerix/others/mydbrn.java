/*
 * Keeps lists of operators, each with a Uid and an IReffOp text, in six tables of one SQLite file.
 * A Numlist table holds numbers with their operator and circle, and onCreate creates all seven
 * tables while onUpgrade rebuilds them. Most tables get the same set of calls: an insert that
 * reads a list by position, a row count, a delete-all, a list of operator names and a Uid lookup
 * by exact operator name. The Operator table also has helpers that take SQL fragments or whole
 * queries as plain text and return rows as nested string lists. Inserts only append, so refilling
 * a table means calling its delete-all method first, and lookups return empty lists until rows
 * have been inserted.
 */
package com.pelrerix.abc.pelrerix.others;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class mydbrn extends SQLiteOpenHelper {
    Context context;
    /**
     * Name of the database file handed to SQLiteOpenHelper; every table in this class lives in
     * this one file.
     */
    private static final String my_database = "payapp_db";
    private static final String userTable2 = "Userdata";
    private static final String numlistTable = "Numlist";
    String name = " ";
    String country = " ";
    String contact = " ";

    public mydbrn(Context context) {
        // The helper does not open the file here, so the log line only means the helper object
        // exists. Version 3 is compared with the stored version on the first open: a missing file
        // runs onCreate, and an older stored version runs onUpgrade with newVersion 3.
        super(context, my_database, null, 3);
        this.context = context;
        Log.d("db","created");
    }
    /**
     * The six operator tables share one layout of three text columns, Uid, operator and IReffOp,
     * with no key or unique constraint, so inserting the same values twice stores two rows.
     */
    private static final String operatorTable = "Operator";
    private static final String postpaidTable = "PostpaidOperator";
    private static final String dthTable = "DthOperator";
    private static final String landlineTable = "LandlineOperator";
    private static final String gasTable = "GasOperator";
    private static final String electricityTable = "ElectricityOperator";
    /**
     * SQLiteOpenHelper runs this once, inside its own transaction, when the file is first opened.
     * It must create all seven tables because every other method assumes they exist, and onUpgrade
     * calls it again after dropping them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "create table "+operatorTable+" (Uid text, operator text, IReffOp text)";
        db.execSQL(query);

        String query_postpaid = "create table "+postpaidTable+" (Uid text, operator text, IReffOp text)";
        db.execSQL(query_postpaid);

        String query_dth = "create table "+dthTable+" (Uid text, operator text, IReffOp text)";
        db.execSQL(query_dth);

        String query_landline = "create table "+landlineTable+" (Uid text, operator text, IReffOp text)";
        db.execSQL(query_landline);

        String query_gas = "create table "+gasTable+" (Uid text, operator text, IReffOp text)";
        db.execSQL(query_gas);

        String query_electricity = "create table "+electricityTable+" (Uid text, operator text, IReffOp text)";
        db.execSQL(query_electricity);

        // The number list has its own four-column layout, filled by insertnumlist; unlike the
        // operator tables it has no IReffOp column.
        String query_numlist = "create table "+numlistTable+" (Uid text, Number text, Operator text, Circle text)";
        db.execSQL(query_numlist);

        Log.d("table","created");
    }

/**
 * The framework calls this only when the stored version is lower than the 3 passed in the
 * constructor, so the check below passes for any older file and its seven tables are rebuilt.
 */
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion == 3) {
            // Dropping discards every stored row in the six operator tables and the number list, so
            // they hold nothing until the inserts run again. Only these seven tables are dropped and
            // recreated here.
            String query = "drop table if exists "+operatorTable;
            db.execSQL(query);
            String query2 = "drop table if exists "+postpaidTable;
            db.execSQL(query2);
            String query3 = "drop table if exists "+dthTable;
            db.execSQL(query3);
            String query4 = "drop table if exists "+landlineTable;
            db.execSQL(query4);
            String query6 = "drop table if exists "+gasTable;
            db.execSQL(query6);
            String query5 = "drop table if exists "+electricityTable;
            db.execSQL(query5);
            String query7 = "drop table if exists "+numlistTable;
            db.execSQL(query7);
            // Rebuilding through onCreate keeps an upgraded file's schema identical to that of a
            // fresh install.
            onCreate(db);
        }
}
    /**
     * Appends one row from a list read by position: index 0 is Uid, 1 is operator and 2 is
     * IReffOp. A list shorter than three throws IndexOutOfBoundsException before anything is
     * written, and extra elements are ignored. The row id returned by insert, which is -1 on
     * failure, is not passed back to the caller.
     */
    public void insertoperator(ArrayList<String> records) {
        // getWritableDatabase opens the file or reuses the helper's cached connection; the first
        // such call in the process is where onCreate or onUpgrade actually runs.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("Uid", records.get(0));
        content.put("operator", records.get(1));
        content.put("IReffOp", records.get(2));
        db.insert(operatorTable, null, content);
    }

    /**
     * Same positional rule as insertoperator (Uid, operator, IReffOp at indexes 0 to 2), writing
     * to the postpaid table instead.
     */
    public void insertoperator_postpaid(ArrayList<String> records) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("Uid", records.get(0));
        content.put("operator", records.get(1));
        content.put("IReffOp", records.get(2));
        db.insert(postpaidTable, null, content);
    }

    /**
     * Collects the Uid of every operator-table row whose operator equals opname exactly. Repeated
     * names give one entry per row, and no match gives an empty list. Because opname is bound as a
     * ? argument, quotes in the name are matched literally. A null opname passes through
     * String.valueOf and is searched as the text null.
     */
    public ArrayList<String> showopid(String opname) {
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select Uid from "+operatorTable+" where operator=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(opname)});
        // moveToFirst returns false on an empty result, which skips the do-while. Without this
        // check the body would read from a cursor that has no current row.
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    /**
     * Works like showopid but returns the IReffOp values of the matching rows, with the same
     * empty-list result when nothing matches.
     */
    public ArrayList<String> showiroffop(String opname) {
        ArrayList<String> reffops = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select IReffOp from "+operatorTable+" where operator=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(opname)});
        if (cursor.moveToFirst()) {
            do {
                reffops.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reffops;
    }

    /**
     * Postpaid counterpart of showopid, with the same exact-match, empty and null behaviour.
     */
    public ArrayList<String> showopidpostpaid(String opname) {
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select Uid from "+postpaidTable+" where operator=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(opname)});
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    /**
     * Counts rows by selecting every row and taking the cursor's size, so an empty table gives 0.
     * The cursor is closed before the count is returned.
     */
    public int count_row() {
        String countQuery = "SELECT  * FROM "+operatorTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    public int count_row_postpaid() {
        String countQuery = "SELECT  * FROM "+postpaidTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Empties the operator table but keeps the table itself. The true result is fixed because
     * execSQL reports a failure by throwing SQLException rather than by a return value.
     */
    public boolean deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from '"+operatorTable+"'";
        db.execSQL(query);
        return true;
    }
    public boolean deleteAll_postpaid() {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from '"+postpaidTable+"'";
        db.execSQL(query);
        return true;
    }

    /**
     * Lists the operator column of every row with no filter or ordering clause. A name stored on
     * several rows appears once per row, in whatever order SQLite returns them.
     */
    public ArrayList<String> showoperator() {
        ArrayList<String> names = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select operator from "+operatorTable+"";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return names;
    }

    public ArrayList<String> showoperator_postpaid() {
        ArrayList<String> names = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select operator from "+postpaidTable+"";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return names;
    }

    /**
     * Uses the same three positions as insertoperator, writing to the dth table.
     */
    public void insertoperator_dth(ArrayList<String> records) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("Uid", records.get(0));
        content.put("operator", records.get(1));
        content.put("IReffOp", records.get(2));
        db.insert(dthTable, null, content);
    }

    /**
     * Looks up Uid values in the dth table by exact operator name, returning an empty list when
     * nothing matches.
     */
    public ArrayList<String> showopiddth(String opname) {
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select Uid from "+dthTable+" where operator=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(opname)});
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return ids;
    }

    /**
     * Row count of the dth table, found the same way as count_row; 0 when the table is empty.
     */
    public int count_row_dth() {
        String countQuery = "SELECT  * FROM "+dthTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Empties the dth table; the fixed true result follows the same rule as deleteAll.
     */
    public boolean deleteAll_dth() {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from '"+dthTable+"'";
        db.execSQL(query);
        return true;
    }

    /**
     * Lists the operator names of every dth row, with repeats kept.
     */
    public ArrayList<String> showoperator_dth() {
        ArrayList<String> names = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select operator from "+dthTable+"";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return names;
    }

    /**
     * Writes only Uid (index 0) and operator (index 1), so landline rows keep IReffOp as NULL. A
     * two-element list is enough here, and any third element is ignored.
     */
    public void insertoperator_landline(ArrayList<String> records) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("Uid", records.get(0));
        content.put("operator", records.get(1));
        db.insert(landlineTable, null, content);
    }

    /**
     * Gas rows are written with the same two positions as landline rows, so IReffOp stays NULL.
     */
    public void insertoperator_gas(ArrayList<String> records) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("Uid", records.get(0));
        content.put("operator", records.get(1));
        db.insert(gasTable, null, content);
    }

    /**
     * Returns the Uids of landline rows whose operator equals opname exactly.
     */
    public ArrayList<String> showopidlandline(String opname) {
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select Uid from "+landlineTable+" where operator=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(opname)});
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return ids;
    }

    /**
     * Row count of the landline table; 0 when it is empty.
     */
    public int count_row_landline() {
        String countQuery = "SELECT  * FROM "+landlineTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Empties the landline table; the result is always true, and a failure throws instead.
     */
    public boolean deleteAll_landline() {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from '"+landlineTable+"'";
        db.execSQL(query);
        return true;
    }

    /**
     * Empties the gas table; the result is always true, and a failure throws instead.
     */
    public boolean deleteAll_gas() {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from '"+gasTable+"'";
        db.execSQL(query);
        return true;
    }

    /**
     * Lists the operator names of every landline row.
     */
    public ArrayList<String> showoperator_landline() {
        ArrayList<String> names = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select operator from "+landlineTable+"";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return names;
    }

    /**
     * Electricity rows are written like landline rows: Uid and operator only, with IReffOp left
     * NULL.
     */
    public void insertoperator_electricity(ArrayList<String> records) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("Uid", records.get(0));
        content.put("operator", records.get(1));
        db.insert(electricityTable, null, content);
    }

    /**
     * Returns the Uids of electricity rows whose operator equals opname exactly.
     */
    public ArrayList<String> showopidelectricity(String opname) {
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select Uid from "+electricityTable+" where operator=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(opname)});
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return ids;
    }

    /**
     * Returns the Uids of gas rows whose operator equals opname exactly, or an empty list.
     */
    public ArrayList<String> showopidgas(String opname) {
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select Uid from "+gasTable+" where operator=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(opname)});
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    /**
     * Row count of the electricity table; 0 when it is empty.
     */
    public int count_row_electricity() {
        String countQuery = "SELECT  * FROM "+electricityTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Empties the electricity table; the true result is fixed.
     */
    public boolean deleteAll_electricity() {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from '"+electricityTable+"'";
        db.execSQL(query);
        return true;
    }

    /**
     * Lists the operator names of every electricity row.
     */
    public ArrayList<String> showoperator_electricity() {
        ArrayList<String> names = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select operator from "+electricityTable+"";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return names;
    }

    /**
     * Lists the operator names of every gas row, with repeats kept.
     */
    public ArrayList<String> showoperator_gas() {
        ArrayList<String> names = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select operator from "+gasTable+"";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return names;
    }

    /**
     * Appends sqlWhere after one space, so it must carry its own where keyword, and an empty
     * string returns every row. The result is flat, pairing column 0 (Uid) with column 1
     * (operator): two rows give [uid1, op1, uid2, op2]. The fragment becomes part of the SQL text
     * rather than a bound argument, so any quotes in it must already form valid SQL.
     */
    public ArrayList<String> show(String sqlWhere) {
        ArrayList<String> idsAndNames = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select * from "+operatorTable+" "+sqlWhere;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                idsAndNames.add(cursor.getString(0));
                idsAndNames.add(cursor.getString(1));

            } while (cursor.moveToNext());
        }
        return idsAndNames;
    }


    /**
     * Copies the whole operator table into a list of rows, each holding its column values in table
     * order. With the three-column layout, two rows give [[Uid, operator, IReffOp], [Uid,
     * operator, IReffOp]]. An empty table gives an empty outer list.
     */
    public ArrayList<ArrayList<String>> showgps() {
        Log.d("my","strp1");
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select * from "+operatorTable;
        Log.d("my","strp2");
        Cursor cursor = db.rawQuery(query, null);
        Log.d("my","strp3");
        if (cursor.getCount() > 0) {

            int rcount = cursor.getCount();
            int ccount = cursor.getColumnCount();
            cursor.moveToFirst();
            // moveToPosition(row) places the cursor on each index in turn from 0 to rcount-1, so
            // every row is copied exactly once whatever position the earlier moveToFirst left.
            for (int row = 0; row <= rcount - 1; row++) {
                ArrayList<String> oneline = new ArrayList<>();
                cursor.moveToPosition(row);
                for (int col = 0; col <= ccount - 1; col++) {
                    oneline.add(cursor.getString(col));
                }
                data.add(oneline);
            }
        }
        return data;
    }
    /**
     * Copies rows the same way as showgps, but wherecondition is added verbatim after the table
     * name, so it must include the where keyword. For example "where operator='X'" yields select *
     * from Operator  where operator='X', and an empty string returns the whole table.
     */
    public ArrayList<ArrayList<String>> showgps(String wherecondition) {
        Log.d("my","strp1");
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select * from "+operatorTable+"  "+wherecondition;
        Log.d("my","strp2");
        Cursor cursor = db.rawQuery(query, null);
        Log.d("my","strp3");
        if (cursor.getCount() > 0) {

            int rcount = cursor.getCount();
            int ccount = cursor.getColumnCount();
            cursor.moveToFirst();
            for (int row = 0; row <= rcount - 1; row++) {
                ArrayList<String> oneline = new ArrayList<>();
                cursor.moveToPosition(row);
                for (int col = 0; col <= ccount - 1; col++) {
                    oneline.add(cursor.getString(col));
                }
                data.add(oneline);
            }
        }
        return data;
    }

    public ArrayList<String> searchUser(String stacno) {
        ArrayList<String> user = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select * from "+operatorTable+" where acno= ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(stacno)});
        if (cursor.moveToFirst()) {
            do {
                user.add(cursor.getString(0));
                user.add(cursor.getString(2));
                user.add(cursor.getString(3));
                user.add(cursor.getString(4));
                user.add(cursor.getString(5));
                user.add(cursor.getString(6));
                user.add(cursor.getString(7));
                user.add(cursor.getString(8));
                user.add(cursor.getString(9));
                user.add(cursor.getString(10));
                user.add(cursor.getString(11));
                user.add(cursor.getString(12));
                user.add(cursor.getString(13));
            } while (cursor.moveToNext());
        }
        return user;
    }

    public boolean update(String Uid,String Fldwcode,String Acnumber,String Depostmode,String Denomination,String Name,String Schemecode,String Renewalcolldate,String Renewalamtcollected,String Branchdepositdate,String Receiptno,String Processflag,String BranchCode,String MobileNo) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "update "+operatorTable+" set Uid=? , Fldwcode = ?, Acnumber = ?, Depostmode = ?,"
                + " Denomination = ?, Name = ?, Schemecode = ?,"
                + " Renewalcolldate = ?, Renewalamtcollected = ?, "
                + "Branchdepositdate = ?, Receiptno = ?, Processflag = ?,"
                + " BranchCode = ?, MobileNo = ?"
                + " where Acnumber=? and flag = \'C\'";
        db.execSQL(query, new Object[]{Uid, Fldwcode, Acnumber, Depostmode, Denomination, Name, Schemecode,
                Renewalcolldate, Renewalamtcollected, Branchdepositdate, Receiptno, Processflag, BranchCode,
                MobileNo, Acnumber});
        Log.d("update","step 1");
        Log.d("update",query);
        return true;
    }

    /**
     * Sets one column on the rows matched by WhereCondition. Only fieldvalue is bound as an
     * argument; fieldname and WhereCondition go straight into the SQL text, so they must be a
     * valid column name and a condition written without the where keyword. For example
     * updateany("IReffOp", "7", "Uid='5'") runs update Operator set IReffOp = ? where Uid='5' with
     * 7 bound. True is returned however many rows change, including none.
     */
    public boolean updateany(String fieldname,String fieldvalue,String WhereCondition) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "update "+operatorTable+" set "+fieldname+" = ? where "+WhereCondition;
        db.execSQL(query, new Object[]{fieldvalue});
        Log.d("update","step 1");
        Log.d("update",query);
        return true;
    }
    /**
     * Runs the same update as the three-argument form, then shows the SQL text in a long Toast on
     * ctx. Toast needs a thread with a Looper, normally the main thread.
     */
    public boolean updateany(String fieldname,String fieldvalue,String WhereCondition,Context ctx) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "update "+operatorTable+" set "+fieldname+" = ? where "+WhereCondition;
        db.execSQL(query, new Object[]{fieldvalue});
        Toast.makeText(ctx,query, Toast.LENGTH_LONG).show();
        Log.d("update","step 1");
        Log.d("update",query);
        return true;
    }

    public boolean delete(String stacno) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from '"+operatorTable+"' where Acnumber = ?";
        db.execSQL(query, new Object[]{stacno});
        return true;
    }

    /**
     * An empty wherestr deletes every row of the operator table. Otherwise the text follows the
     * quoted table name with no space added, so it must bring its own leading space and where
     * keyword.
     */
    public boolean deleteWithWhere(String wherestr) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from '"+operatorTable+"'"+wherestr;
        db.execSQL(query);
        return true;
    }

    /**
     * Empties the number list table but keeps the table; the true result is fixed.
     */
    public boolean deleteAllnumlist() {
        SQLiteDatabase db = getWritableDatabase();
        String query = "delete from '"+numlistTable+"'";
        db.execSQL(query);
        return true;
    }

    /**
     * Reads four positions: 0 is Uid, 1 is Number, 2 is Operator and 3 is Circle. A list with
     * fewer than four elements throws IndexOutOfBoundsException and nothing is inserted.
     */
    public void insertnumlist(ArrayList<String> records) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("Uid", records.get(0));
        content.put("Number", records.get(1));
        content.put("Operator", records.get(2));
        content.put("Circle", records.get(3));
        db.insert(numlistTable, null, content);
    }

    /**
     * Row count of the number list, found by selecting every row; 0 when it is empty.
     */
    public int count_rownumlist() {
        String countQuery = "SELECT  * FROM "+numlistTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Unlike showgps, this adds the where keyword itself, so Sqlwhere "operator='X'" gives select
     * * from Operator where operator='X'. Any Sqlwhere ending in All, such as "All", skips the
     * filter and returns the whole table. A null Sqlwhere throws NullPointerException at endsWith.
     */
    public ArrayList<ArrayList<String>> showall(String Sqlwhere) {
        Log.d("my","strp1");
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query  = "select * from "+operatorTable;
        if(!Sqlwhere.endsWith("All")){
            query = query+" where "+ Sqlwhere;
        }
        Log.d("my","strp2");
        Cursor cursor = db.rawQuery(query,null);
        Log.d("my","strp3");
        if (cursor.getCount() > 0 ) {

            int rcount = cursor.getCount();
            int ccount = cursor.getColumnCount();
            cursor.moveToFirst();
            for (int row = 0; row <= rcount - 1; row++) {
                ArrayList<String> oneline = new ArrayList<> ();
                cursor.moveToPosition(row);
                for (int col = 0; col <= ccount - 1; col++) {
                    oneline.add(cursor.getString(col));
                }
                data.add(oneline);
            }
        }
        return data;
    }

    public ArrayList<ArrayList<String>> showdate(String Sqlwhere) {
        Log.d("my","strp1");
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query  = "select Renewalcolldate,count(*) from "+operatorTable;
        if(!Sqlwhere.endsWith("All")){
            query = query+" where "+ Sqlwhere+" group by Renewalcolldate";
        }
        Log.d("my","strp2");
        Cursor cursor = db.rawQuery(query,null);
        Log.d("my","strp3");
        if (cursor.getCount() > 0 ) {

            int rcount = cursor.getCount();
            int ccount = cursor.getColumnCount();
            cursor.moveToFirst();
            for (int row = 0; row <= rcount - 1; row++) {
                ArrayList<String> oneline = new ArrayList<> ();
                cursor.moveToPosition(row);
                for (int col = 0; col <= ccount - 1; col++) {
                    oneline.add(cursor.getString(col));
                }
                data.add(oneline);
            }
        }
        return data;
    }

    public ArrayList<ArrayList<String>> showdateimport(String Sqlwhere) {
        Log.d("my","strp1");
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query  = "select Renewalcolldate,count(*) from "+operatorTable;
        if(!Sqlwhere.endsWith("All")){
            query = query+" where "+ Sqlwhere+" group by Renewalcolldate";
        }
        Log.d("my","strp2");
        Cursor cursor = db.rawQuery(query,null);
        Log.d("my","strp3");
        if (cursor.getCount() > 0 ) {

            int rcount = cursor.getCount();
            int ccount = cursor.getColumnCount();
            cursor.moveToFirst();
            for (int row = 0; row <= rcount - 1; row++) {
                ArrayList<String> oneline = new ArrayList<> ();
                cursor.moveToPosition(row);
                for (int col = 0; col <= ccount - 1; col++) {
                    oneline.add(cursor.getString(col));
                }
                data.add(oneline);
            }
        }
        return data;
    }

    /**
     * Runs query exactly as given and returns its result as a grid of strings, one inner list per
     * row with one entry per selected column. It works on any table: select Number, Circle from
     * Numlist gives two-element rows. A query that returns no rows gives an empty list.
     */
    public ArrayList<ArrayList<String>> showDataForGivenSql(String query) {
        Log.d("my","strp1");
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Log.d("my","strp2");
        Cursor cursor = db.rawQuery(query,null);
        Log.d("my","strp3");
        if (cursor.getCount() > 0 ) {

            int rcount = cursor.getCount();
            int ccount = cursor.getColumnCount();
            cursor.moveToFirst();
            for (int row = 0; row <= rcount - 1; row++) {
                ArrayList<String> oneline = new ArrayList<> ();
                cursor.moveToPosition(row);
                for (int col = 0; col <= ccount - 1; col++) {
                    oneline.add(cursor.getString(col));
                }
                data.add(oneline);
            }
        }
        return data;
    }


    /**
     * Returns the IReffOp of every dth row whose operator equals opname; it is the dth counterpart
     * of showiroffop and gives an empty list on no match.
     */
    public ArrayList<String> showirofopdth(String opname) {
        ArrayList<String> reffops = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String query = "select IReffOp from "+dthTable+" where operator=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(opname)});
        if (cursor.moveToFirst()) {
            do {
                reffops.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        return reffops;
    }
}
