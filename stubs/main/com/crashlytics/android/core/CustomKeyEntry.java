// Stand-in for the crash-reporting library's user record: id, name and email.
package com.crashlytics.android.core;

final class CustomKeyEntry {
    final String id;
    final String name;
    final String email;

    CustomKeyEntry(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }
}
