// Stand-in for the SDK's analytics client, which sends events to the SDK's server: it keeps what
// it is given, with no network.
package dortanex.tech.core.services;

import java.util.ArrayList;
import java.util.List;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.core.mediation.RegistrationCallback;
import dortanex.tech.unfiled.MediationInfo;

public class AnalyticsService {
    private final List<EventRequest> events = new ArrayList<>();
    private final List<String> registeredRequests = new ArrayList<>();
    private final List<String> viewedRequests = new ArrayList<>();
    private final List<String> clickedRequests = new ArrayList<>();

    public void registerRequest(MediationInfo mediationInfo, String requestId, String adUnitId, RegistrationCallback callback) {
        registeredRequests.add(requestId);
        callback.onRegistered();
    }

    public void trackView(String requestId) {
        viewedRequests.add(requestId);
    }

    public void trackClick(String requestId) {
        clickedRequests.add(requestId);
    }

    public void createEvent(EventRequest request) {
        events.add(request);
    }

    public List<EventRequest> getEvents() {
        return events;
    }
}
