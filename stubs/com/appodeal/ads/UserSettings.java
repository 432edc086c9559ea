// Stand-in for the Appodeal ads SDK's user settings (not served here): takes the values set and keeps none.
package com.appodeal.ads;

public class UserSettings {

    public UserSettings setAge(int age) {
        return this;
    }
}
