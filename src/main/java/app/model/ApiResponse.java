package app.model;

/**
 * Base of the Instagram API replies that InstaApi hands on through ResultForwarder
 * (FeedResponse, StoriesResponse).
 */
public class ApiResponse {
}
