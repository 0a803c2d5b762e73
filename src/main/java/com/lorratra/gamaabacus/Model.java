package com.lorratra.gamaabacus;

/**
 * One row of a plain list: serial number, id and name.
 */
public class Model {
    public String sno, id, name;

    public Model(String sno, String id, String name) {
        this.sno = sno;
        this.id = id;
        this.name = name;
    }

    public String getSno() {
        return sno;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
