package com.obritra.appsourcehub.model;

/**
 * Reply to deletemgs and reportmgs.
 */
public class DeleteFeedResponse extends Response_Login {
}
