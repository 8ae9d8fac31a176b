/*
 * Part of the replacement backend (see Backend): the scripts that post and edit an advertisement (form, PDF, images, audio, bulk upload).
 */
package com.zalravio.backend;

class AdvertEdit {

    static void register(Backend b) {
    }
}
