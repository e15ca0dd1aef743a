// Stand-in for Minecraft's AdvancementProgress, written for this project; not the real class.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks only which criteria are done, as a set of names; Minecraft's class also records when each
 * criterion was obtained.
 */
public class AdvancementProgress {
    private final List<String> criteria;
    private final List<List<String>> requirements;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(List<String> criteria, List<List<String>> requirements) {
        this.criteria = criteria;
        this.requirements = requirements;
    }

    public boolean isDone() {
        return !requirements.isEmpty() && requirements.stream().allMatch(group -> group.stream().anyMatch(done::contains));
    }

    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && done.add(criterion);
    }

    // A copy, so callers may award while iterating.
    public Iterable<String> getRemainingCriteria() {
        List<String> left = new ArrayList<>();
        for (String c : criteria) if (!done.contains(c)) left.add(c);
        return left;
    }
}
