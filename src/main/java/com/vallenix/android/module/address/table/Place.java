package com.vallenix.android.module.address.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of the address database: a province (type 1), city (type 2) or district (type 3).
 * Ids nest by range, as DistrictDataLoader gives them: a province id is a multiple of 10000, its
 * cities follow in steps of 100 and each city's districts in steps of 1.
 */
@DatabaseTable(tableName = "place")
public class Place {

    @DatabaseField(id = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "type")
    private int type;

    /**
     * For OrmLite.
     */
    public Place() {
    }

    public Place(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /**
     * True when id is a province id.
     */
    public static boolean isProvince(int id) {
        return id % 10000 == 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
