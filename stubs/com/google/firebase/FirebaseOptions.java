// Stand-in for Firebase (com.google.firebase:firebase-common): the identifiers of a Firebase project.
package com.google.firebase;

public final class FirebaseOptions {
    private final String apiKey;
    private final String applicationId;
    private final String projectId;
    private final String gcmSenderId;
    private final String storageBucket;
    private final String databaseUrl;

    private FirebaseOptions(Builder b) {
        apiKey = b.apiKey;
        applicationId = b.applicationId;
        projectId = b.projectId;
        gcmSenderId = b.gcmSenderId;
        storageBucket = b.storageBucket;
        databaseUrl = b.databaseUrl;
    }

    public String getApiKey() { return apiKey; }
    public String getApplicationId() { return applicationId; }
    public String getProjectId() { return projectId; }
    public String getGcmSenderId() { return gcmSenderId; }
    public String getStorageBucket() { return storageBucket; }
    public String getDatabaseUrl() { return databaseUrl; }

    public static final class Builder {
        private String apiKey;
        private String applicationId;
        private String projectId;
        private String gcmSenderId;
        private String storageBucket;
        private String databaseUrl;

        public Builder setApiKey(String apiKey) { this.apiKey = apiKey; return this; }
        public Builder setApplicationId(String applicationId) { this.applicationId = applicationId; return this; }
        public Builder setProjectId(String projectId) { this.projectId = projectId; return this; }
        public Builder setGcmSenderId(String gcmSenderId) { this.gcmSenderId = gcmSenderId; return this; }
        public Builder setStorageBucket(String storageBucket) { this.storageBucket = storageBucket; return this; }
        public Builder setDatabaseUrl(String databaseUrl) { this.databaseUrl = databaseUrl; return this; }

        public FirebaseOptions build() {
            // Only a null or empty id is rejected here; the library's check also rejects an id
            // made only of whitespace.
            if (applicationId == null || applicationId.isEmpty()) throw new IllegalStateException("ApplicationId must be set.");
            return new FirebaseOptions(this);
        }
    }
}
