/*
 * Part of the replacement backend (see Backend): the dynamic link and advertisement audio scripts.
 */
package com.zalravio.backend;

class Links {

    static void register(Backend b) {
    }
}
