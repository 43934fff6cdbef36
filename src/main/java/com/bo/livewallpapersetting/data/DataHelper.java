/*
 * Stores app records in a single SQLite table, app_resource, inside setting.db, through the nested
 * SQLiteOpenHelper. Each add, update, delete and query call opens the database on its own, and the
 * writes close it again. add(AppResource) turns a record into ContentValues, and query turns each
 * row back into an AppResource. getInstance keeps one shared DataHelper. An instance built with
 * the no-argument constructor has no connection, so every method except DropDatabase needs the
 * Context constructor.
 */
package com.bo.livewallpapersetting.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bo.livewallpapersetting.model.AppResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataHelper  {

    /**
     * Null when the no-argument constructor was used.
     */
    DBConnection dbConnection;
    public static DataHelper mDataHelper;
    
    public DataHelper(){
    	
    }
    
    public DataHelper(Context con){
    	dbConnection = new DBConnection(con);
    }
    /**
     * Column names shared by onCreate, add and query. m_id is the INTEGER PRIMARY KEY, so
     * inserting an id that already exists makes insert return -1, which add ignores, and the old
     * row stays.
     */
    public interface UserSchema {
        String TABLE_NAME = "app_resource";
        String ID = "m_id";  
        String NAME = "m_name";
        String PACKAGE_NAME = "m_package_name";
        String VERSION = "version";  
        String VERSION_CODE = "version_code";
        String ICON_URL = "iconurl"; 
        String AD_PIC = "adpic";
        String FILE_SIZE = "filesize";
        String TYPE = "type";
        String RE_TYPE = "retype";
    }
    
    public static class DBConnection extends SQLiteOpenHelper {

        private final static String DATABASE_NAME = "setting.db"; 
        /**
         * onUpgrade is empty, so raising this version changes no schema unless code is added
         * there.
         */
        private final static int DATABASE_VERSION = 1;

        DBConnection(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }       

        @Override
        public void onCreate(SQLiteDatabase db) {
 
        	// SQLiteOpenHelper calls onCreate only when setting.db does not exist yet.
        	StringBuffer createFeedSql = new StringBuffer();
        	createFeedSql.append("CREATE TABLE ")
        		.append(UserSchema.TABLE_NAME)
            	.append("(")
            	.append(UserSchema.ID).append(" INTEGER"+" PRIMARY KEY ,")
            	.append(UserSchema.NAME).append(" TEXT ,")
            	.append(UserSchema.PACKAGE_NAME).append(" TEXT ,")
            	.append(UserSchema.VERSION).append(" TEXT ,")
            	.append(UserSchema.VERSION_CODE).append(" INTEGER ,")
            	.append(UserSchema.ICON_URL).append(" TEXT ,")
            	.append(UserSchema.AD_PIC).append(" TEXT ,")
            	.append(UserSchema.FILE_SIZE).append(" INTEGER ,")
            	.append(UserSchema.TYPE).append(" INTEGER ,")
            	.append(UserSchema.RE_TYPE).append(" INTEGER")
            	.append(")");
        	
        	db.execSQL(createFeedSql.toString());
        }
        

    	@Override
    	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            
    	}

    }
    
    /**
     * The Context of the first call builds the connection, and Contexts passed on later calls are
     * ignored.
     */
    public static DataHelper getInstance(Context context)
    {
    	if(mDataHelper == null)
    	{
    		mDataHelper = new DataHelper(context);
    	}
    	return mDataHelper;
    }

   /**
    * Removes a database file by name through the Context, and any failure is ignored.
    */
   public  void DropDatabase(Context context,String db) {
        try {
        	context.deleteDatabase(db);

        } catch (Exception e) {

        }

    }

   /**
    * The table name goes into the SQL text as it is, so it must be a plain identifier. Any failure
    * is ignored and the database is left open.
    */
   public   void DropTable(String tablename) {
        try {
            SQLiteDatabase db = dbConnection.getWritableDatabase();

            db.execSQL("DROP TABLE " + tablename);

        } catch (Exception e) {

        }

    }

    public  void add(ContentValues values) {
        SQLiteDatabase db =dbConnection.getWritableDatabase();
        db.insert(UserSchema.TABLE_NAME, null, values);
        db.close();     
    }
    
    /**
     * Writes the same columns that query reads back.
     */
    public   void add(AppResource app) {
    	
    	 ContentValues values = new ContentValues();
         values.put(UserSchema.ID, app.id); 
         values.put(UserSchema.NAME, app.name);
         values.put(UserSchema.PACKAGE_NAME, app.package_name);
         values.put(UserSchema.VERSION,app.version);   
         values.put(UserSchema.VERSION_CODE,app.version_code);
         values.put(UserSchema.ICON_URL,app.iconurl);
         values.put(UserSchema.AD_PIC,app.adpic);
         values.put(UserSchema.FILE_SIZE,app.filesize);
         values.put(UserSchema.TYPE,app.type);
 
         values.put(UserSchema.RE_TYPE,app.retype);
         
        this.add(values);
    }
    public   void delDB(String dbName) {
    	 SQLiteDatabase db = dbConnection.getWritableDatabase();
         // SQLite has no DROP DATABASE: the named database's file, beside this one, is deleted
         File file = new File(new File(db.getPath()).getParentFile(), dbName);
         // Closing first means this connection holds no handle when dbName names setting.db
         // itself.
         db.close();    
         SQLiteDatabase.deleteDatabase(file);
    }

    /**
     * A null whereClause deletes every row, and "?" marks in it take whereArgs in order.
     */
    public  void delete(String whereClause, String[] whereArgs) {
    	 SQLiteDatabase db = dbConnection.getWritableDatabase();
        
        db.delete(UserSchema.TABLE_NAME,whereClause,whereArgs);
        db.close();   
       
    }

    /**
     * Returns AppResource rows and passes orderBy and limit (for example "10") straight to SQLite.
     * Any exception gives null instead of an empty list, so callers can tell a failure from no
     * matches.
     */
    public  List query(String whereClause, String[] whereArgs,
            String orderBy,String limit) {
    	
    	List<AppResource> infoLists = null;  
    	try{
    			SQLiteDatabase db = dbConnection.getReadableDatabase();
    			Cursor cursor = db.query(UserSchema.TABLE_NAME, null, whereClause, whereArgs, null,
            null, orderBy,limit);             
    			infoLists = new ArrayList<AppResource>();        
    			// The cursor starts before the first row, so the first moveToNext lands on row
    			// one.
    			while (cursor != null && cursor.moveToNext()) { 
    				AppResource app = new AppResource();  
    				// Column indexes are looked up again for each row, and each read goes into the
    				// matching AppResource field.
    				int colid = cursor.getColumnIndex(UserSchema.ID); 
    				app.id =  cursor.getInt(colid);      
    				int colname = cursor.getColumnIndex(UserSchema.NAME);
    				app.name = cursor.getString(colname);  
    				int colpackage = cursor.getColumnIndex(UserSchema.PACKAGE_NAME);
    				app.package_name=   cursor.getString(colpackage)  ;
    				int colversion = cursor.getColumnIndex(UserSchema.VERSION);
    				app.version =cursor.getString(colversion);       
    				int coliversion_code = cursor.getColumnIndex(UserSchema.VERSION_CODE);
    				app.version_code = cursor.getInt(coliversion_code);  
    				
    				int colicon = cursor.getColumnIndex(UserSchema.ICON_URL);
    				app.iconurl =    cursor.getString(colicon);   
    				
    				int coladpic= cursor.getColumnIndex(UserSchema.AD_PIC);
    			    app.adpic   =    cursor.getString(coladpic); 
    			    
    			    int colfilesize= cursor.getColumnIndex(UserSchema.FILE_SIZE);
    			    app.filesize=  cursor.getInt(colfilesize);   
    			    
    			    int coltype= cursor.getColumnIndex(UserSchema.TYPE);
    			    app.type =  cursor.getInt(coltype);     
    			    
    			    int coltype_re= cursor.getColumnIndex(UserSchema.RE_TYPE);
    			    app.retype = cursor.getInt(coltype_re);
    			    
    			    infoLists.add(app);  

    			}
     
            if (cursor != null) {
            	cursor.close();  
            } 
    	}catch(Exception e){
    		infoLists =  null;  
    	}
        
        return infoLists;
    }

    /**
     * values maps columns to new values, and a null whereClause updates every row.
     */
    public  void update(ContentValues values, String whereClause,
            String[] whereArgs) {
    	  SQLiteDatabase db = dbConnection.getWritableDatabase();
    	
        db.update(UserSchema.TABLE_NAME, values, whereClause, whereArgs);
        db.close();

    }

}
