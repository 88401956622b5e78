package com.valmetec.scan.entity.viewmodel;

import android.databinding.BaseObservable;

/**
 * A user with a first name that the layout bound to it shows.
 */
public class User extends BaseObservable {
    private String firstName;

    public User(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        notifyChange();
    }
}
