/*
 * Holds one notice as read from DatabaseHelper.getAllData for the notice list. It carries the
 * record id, date, subject, the file path on the device, the download URL and a visited flag kept
 * as a string. NoticeClass passes the id and both paths to Notice_File, which downloads the image
 * when the device path is null.
 */
package com.pelritec.studentportal;

public class Notice {
    int id;
    String date;
    String subject;
    String path_local;
    String path_server;
    String is_visited;


    public Notice(int id, String date, String subject, String path_local, String path_server, String is_visited) {
        this.id = id;
        this.date = date;
        this.subject = subject;
        this.path_local = path_local;
        this.path_server = path_server;
        this.is_visited = is_visited;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getSubject() {
        return subject;
    }

    public String getPath_local() {
        return path_local;
    }

    public String getPath_server() {
        return path_server;
    }

    public String getIs_visited() {
        return is_visited;
    }
}
