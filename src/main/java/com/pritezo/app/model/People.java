/*
 * Immutable row of the services list: six strings set once by the constructor and read through
 * getters. It has the same fields as PeopleContentResponse.PeopleEntity except the numeric id, so
 * one can be built from the other field by field.
 */
package com.pritezo.app.model;

/**
 * One row of the services list.
 */
public class People {
    private final String category;
    private final String head_face;
    private final String title;
    private final String desc;
    private final String price;
    private final String distance;

    /**
     * Arguments run category, head_face, title, desc, price, distance; all are strings, so a
     * swapped pair compiles without error.
     */
    public People(String category, String head_face, String title, String desc, String price, String distance) {
        this.category = category;
        this.head_face = head_face;
        this.title = title;
        this.desc = desc;
        this.price = price;
        this.distance = distance;
    }

    public String getCategory() {
        return category;
    }

    public String getHead_face() {
        return head_face;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getDistance() {
        return distance;
    }
}
