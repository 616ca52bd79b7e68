package com.application.whatsappstory.helper;

/**
 * A saved status as the saved galleries once listed them.
 */
public class ImagesDetails {
}
