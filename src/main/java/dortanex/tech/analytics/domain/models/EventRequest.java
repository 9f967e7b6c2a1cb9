/*
 * Holds one analytics event as public final fields that the constructor sets once, with no checks,
 * so null strings pass through as given. MediationTest reads type, eventSequence, sessionId and
 * adUnitId straight from these fields to check the numbering of events.
 */
package dortanex.tech.analytics.domain.models;

/**
 * One analytics event of an ad.
 */
public class EventRequest {
    public final String id;
    public final String sessionId;
    public final String adUnitId;
    public final String type;
    public final String adType;
    public final int eventSequence;
    public final String adAdapterError;
    public final String adSource;

    public EventRequest(String id, String sessionId, String adUnitId, String type, String adType, int eventSequence, String adAdapterError, String adSource) {
        this.id = id;
        this.sessionId = sessionId;
        this.adUnitId = adUnitId;
        this.type = type;
        this.adType = adType;
        this.eventSequence = eventSequence;
        this.adAdapterError = adAdapterError;
        this.adSource = adSource;
    }
}
