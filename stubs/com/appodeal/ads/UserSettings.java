// Stand-in for the Appodeal ads SDK's user settings (not served here): keeps the values set.
package com.appodeal.ads;

public class UserSettings {

    private int mAge;

    public UserSettings setAge(int age) {
        mAge = age;
        return this;
    }

    public int getAge() {
        return mAge;
    }
}
