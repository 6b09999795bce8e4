package com.zenvafen.helper.talkaoapi;

/**
 * Bound in the app's object graph (ApplicationModule.provideTalkaoAPIHelper) but used by none of
 * its classes, so it has no members; translations go through com.zenvafen.talkaoapi.TalkaoApiClient.
 */
public class TalkaoAPIHelper {
}
