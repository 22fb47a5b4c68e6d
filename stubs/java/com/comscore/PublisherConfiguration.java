package com.comscore;

/**
 * Part of the comScore stand-in: a publisher's settings. The secret goes nowhere here.
 */
public class PublisherConfiguration {
	private final String publisherId;
	private final String applicationName;

	private PublisherConfiguration(Builder builder) {
		publisherId = builder.publisherId;
		applicationName = builder.applicationName;
	}

	@Override
	public String toString() {
		return publisherId + " (" + applicationName + ")";
	}

	public static class Builder {
		private String publisherId;
		private String applicationName;

		public Builder publisherId(String value) {
			publisherId = value;
			return this;
		}

		/**
		 * This stub ignores the secret, unlike comScore's builder, which keeps it in the built
		 * configuration.
		 */
		public Builder publisherSecret(String value) {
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
