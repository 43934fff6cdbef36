/*
 * Robolectric tests of DataHelper's list cache in setting.db. Rows are added from AppResource
 * objects, read back through query, then updated and deleted, and finally the table and the
 * database file are dropped. Setup clears the static mDataHelper before getInstance, so each test
 * gets a helper built on the current test application and not one kept from an earlier test.
 */
package com.bo.livewallpapersetting.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;

import com.bo.livewallpapersetting.model.AppResource;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list cache in setting.db.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

    private Application app;
    private DataHelper helper;

    @Before
    public void openCache() {
        app = RuntimeEnvironment.getApplication();
        DataHelper.mDataHelper = null;
        helper = DataHelper.getInstance(app);
    }

    /**
     * Builds a resource whose package, icon and ad URLs all derive from name, so a row read back
     * can be checked field by field. Only id, name and retype vary between calls.
     */
    private static AppResource app(int id, String name, int retype) {
        AppResource resource = new AppResource();
        resource.id = id;
        resource.name = name;
        resource.package_name = "com.example." + name;
        resource.version = "2.1";
        resource.version_code = 21;
        resource.iconurl = "http://127.0.0.1/pic/" + name;
        resource.adpic = "http://127.0.0.1/ad/" + name;
        resource.filesize = 1024;
        resource.type = 1;
        resource.retype = retype;
        return resource;
    }

    @SuppressWarnings("unchecked")
    private List<AppResource> query(String where, String... args) {
        // Passes null instead of an empty argument array when there are no arguments. Results are
        // ordered by ID, so rows come back as id 1, then 2, whatever the insertion order.
        return helper.query(where, args.length == 0 ? null : args, DataHelper.UserSchema.ID, null);
    }

    @Test
    public void addQueryUpdateDelete() {
        // Rows are inserted out of id order; the ID ordering still puts "one" first.
        helper.add(app(2, "two", 0));
        helper.add(app(1, "one", 2));
        List<AppResource> all = query(null);
        assertEquals(2, all.size());
        AppResource one = all.get(0);
        assertEquals("one", one.name);
        assertEquals("com.example.one", one.package_name);
        assertEquals("2.1", one.version);
        assertEquals(21, one.version_code);
        assertEquals("http://127.0.0.1/ad/one", one.adpic);
        assertEquals(1024, one.filesize);
        assertEquals(2, one.retype);

        ContentValues values = new ContentValues();
        values.put(DataHelper.UserSchema.NAME, "renamed");
        helper.update(values, DataHelper.UserSchema.ID + "=?", new String[] { "2" });
        // Row 2 is the only row with retype 0, so the RE_TYPE query returns exactly the renamed
        // row.
        assertEquals("renamed", query(DataHelper.UserSchema.RE_TYPE + "=?", "0").get(0).name);

        helper.delete(DataHelper.UserSchema.ID + "=?", new String[] { "1" });
        assertEquals(1, query(null).size());
        // A null where clause with null arguments deletes every row.
        helper.delete(null, null);
        assertEquals(0, query(null).size());
    }

    @Test
    public void droppedTableGivesNoListAndDroppedDatabaseIsGone() {
        helper.add(app(1, "one", 0));
        // Once the table is dropped, query gives null rather than an empty list.
        helper.DropTable(DataHelper.UserSchema.TABLE_NAME);
        assertNull(query(null));
        helper.DropDatabase(app, "setting.db");
        assertFalse(app.getDatabasePath("setting.db").exists());
        // Adding a row recreates the cache. delDB by name must then remove the file just as
        // DropDatabase did.
        helper.add(app(1, "one", 0));
        helper.delDB("setting.db");
        assertFalse(app.getDatabasePath("setting.db").exists());
    }
}
