// Stand-in for the Bukkit API's org.bukkit.plugin.ServicesManager: providers registered by service type.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    /**
     * This stub takes no plug-in or priority, unlike Bukkit, and a later provider replaces an
     * earlier one.
     */
    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        T provider = (T) providers.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(provider);
    }
}
