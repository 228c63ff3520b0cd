package app.model;

/**
 * The map subscription of the application (getSubscription); no member is used in this tree.
 */
public class Subscription {
}
