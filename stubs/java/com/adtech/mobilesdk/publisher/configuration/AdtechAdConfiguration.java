/*
 * Stand-in for the ad SDK's com.adtech.mobilesdk.publisher.configuration.AdtechAdConfiguration,
 * which no registry here serves. It only keeps the placement's settings.
 */
package com.adtech.mobilesdk.publisher.configuration;

/**
 * Where an ad view asks for its ads: the app's name, the placement alias, the ad server domain
 * and the network ids.
 */
public class AdtechAdConfiguration {

    private final String applicationName;
    private String alias;
    private String domain;
    private int networkId;
    private int subnetworkId;

    /**
     * @param applicationName the app's name and version, as sent with ad requests
     */
    public AdtechAdConfiguration(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * @param alias the placement alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * @param domain the ad server's host
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @param networkId the network id
     */
    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    /**
     * @param subnetworkId the subnetwork id
     */
    public void setSubnetworkId(int subnetworkId) {
        this.subnetworkId = subnetworkId;
    }

    /**
     * @return whether an ad request could be made: an alias, a domain and a network id are set
     */
    public boolean isValid() {
        return alias != null && alias.length() > 0 && domain != null && domain.length() > 0 && networkId > 0;
    }

    @Override
    public String toString() {
        return applicationName + " alias=" + alias + " domain=" + domain + " network=" + networkId + "/" + subnetworkId;
    }
}
