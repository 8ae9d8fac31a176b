/*
 * Part of the replacement backend (see Backend): the user scripts (list, status, rights, inquiries, display settings, category locks, lock report).
 */
package com.zalravio.backend;

class Users {

    static void register(Backend b) {
    }
}
