/*
 * The outer class has no fields of its own and only holds the nested VersionInfoEntity. That
 * nested class is a plain field bag for the newest version, named after the reply's keys.
 */
package com.galrenix.forum.entity;

/** The version check's reply. */
public class CheckVersionEntity {
    /** The newest version: where its apk is, what it brings, and how to remind of it (minutes between reminders;
     *  a force_upgrade_reminder text makes the update forced). */
    public static class VersionInfoEntity {
        private String url;
        private String content;
        /**
         * Kept as a string, so compare it as a number, since as text "10" sorts before "9".
         */
        private String version_code;
        private String version_name;
        /**
         * An int, so a reply without this key leaves it at 0.
         */
        private int reminder_frequency;
        private String force_upgrade_reminder;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public int getReminder_frequency() {
            return reminder_frequency;
        }

        public void setReminder_frequency(int reminder_frequency) {
            this.reminder_frequency = reminder_frequency;
        }

        public String getForce_upgrade_reminder() {
            return force_upgrade_reminder;
        }

        public void setForce_upgrade_reminder(String force_upgrade_reminder) {
            this.force_upgrade_reminder = force_upgrade_reminder;
        }
    }
}
