/*
 * Part of the replacement backend (see Backend): the advertisement list and details scripts (list, order, approve or reject, delete, notifications).
 */
package com.zalravio.backend;

class Adverts {

    static void register(Backend b) {
    }
}
