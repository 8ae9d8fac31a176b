/*
 * Part of the replacement backend (see Backend): the scripts of an advertisement's image, video and PDF rows.
 */
package com.zalravio.backend;

class AdvertImages {

    static void register(Backend b) {
    }
}
