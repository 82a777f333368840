package com.obritra.appsourcehub.model;

/**
 * Reply to likemgs and dislikemgs.
 */
public class LikeFeedResponse extends Response_Login {
}
