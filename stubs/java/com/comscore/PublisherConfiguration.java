package com.comscore;

/**
 * Part of the comScore stand-in: a publisher's settings.
 */
public class PublisherConfiguration {
	private final String publisherId;
	private final String publisherSecret;
	private final String applicationName;

	private PublisherConfiguration(Builder builder) {
		publisherId = builder.publisherId;
		publisherSecret = builder.publisherSecret;
		applicationName = builder.applicationName;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public String getPublisherSecret() {
		return publisherSecret;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public static class Builder {
		private String publisherId;
		private String publisherSecret;
		private String applicationName;

		public Builder publisherId(String value) {
			publisherId = value;
			return this;
		}

		public Builder publisherSecret(String value) {
			publisherSecret = value;
			return this;
		}

		public Builder applicationName(String value) {
			applicationName = value;
			return this;
		}

		public PublisherConfiguration build() {
			return new PublisherConfiguration(this);
		}
	}
}
