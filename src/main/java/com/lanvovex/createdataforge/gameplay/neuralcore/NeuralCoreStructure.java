/*
 * Decides whether a 7x7x7 cube behind a neural core controller forms a valid multiblock and
 * records the result: validity, an error key, the cube centre, a block to highlight, per-part
 * counts, part positions and the anchor that worked. validate tries each placement that puts the
 * controller on the cube's front face at offsets 1 to 5 sideways and vertically, starting with a
 * hinted anchor, and returns the first valid one. validateAt scans one placement, requiring casing
 * on every edge and corner, checking the inner 3x3x3 cavity, then exactly one controller and
 * minimum part counts. When no placement fits, rank picks the nearest miss as the reported
 * failure.
 */
package com.lanvovex.createdataforge.gameplay.neuralcore;

import com.lanvovex.createdataforge.block.NeuralCoreControllerBlock;
import com.lanvovex.createdataforge.block.NeuralCorePartBlock;
import com.lanvovex.createdataforge.block.NeuralCorePartType;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// Validates the neural core multiblock shape and counts its parts.
public final class NeuralCoreStructure {

    public static final int SIZE = 7;
    /**
     * HALF is 3 and CAVITY_RADIUS 1, so the cavity covers grid indices 2 to 4 on each axis.
     */
    public static final int HALF = SIZE / 2;
    public static final int CAVITY_RADIUS = 1;

    /**
     * Minimum counts are checked in a fixed order, and only the first shortfall is reported.
     */
    private static final int MIN_MATRIX = 8;
    private static final int MIN_QUANTUM = 4;
    private static final int MIN_CHAMBER = 8;
    private static final int MIN_COOLANT_PORT = 2;
    private static final int MIN_POWER_INPUT = 2;
    private static final int MIN_VENTILATION = 2;

    private final boolean valid;
    private final String error;
    private final BlockPos center;
    private final BlockPos errorPos;
    private final Map<NeuralCorePartType, Integer> counts;
    private final List<BlockPos> partPositions;
    // The core's position in the 5x5 lateral anchor grid (3,3 = centred on the controller).
    private final int anchorA;
    private final int anchorB;

    private NeuralCoreStructure(boolean valid, String error, BlockPos center, BlockPos errorPos,
                                Map<NeuralCorePartType, Integer> counts, List<BlockPos> partPositions,
                                int anchorA, int anchorB) {
        this.valid = valid;
        this.error = error;
        this.center = center;
        this.errorPos = errorPos;
        this.counts = counts;
        this.partPositions = partPositions;
        this.anchorA = anchorA;
        this.anchorB = anchorB;
    }

    private static NeuralCoreStructure invalid(String error, BlockPos center, BlockPos errorPos) {
        // Invalid results carry empty counts, no part positions and the centred anchor HALF, HALF.
        return new NeuralCoreStructure(false, error, center, errorPos, new EnumMap<>(NeuralCorePartType.class),
                List.of(), HALF, HALF);
    }

    public boolean isValid() {
        return valid;
    }

    public String error() {
        return error;
    }

    public BlockPos center() {
        return center;
    }

    public BlockPos errorPos() {
        return errorPos;
    }

    public int anchorA() {
        return anchorA;
    }

    public int anchorB() {
        return anchorB;
    }

    public int count(NeuralCorePartType type) {
        return counts.getOrDefault(type, 0);
    }

    public List<BlockPos> partPositions() {
        return partPositions;
    }

    public static NeuralCoreStructure validate(Level level, BlockPos controllerPos, Direction facing) {
        // -1 fails the hint range check, so the search goes straight to the full anchor grid.
        return validate(level, controllerPos, facing, -1, -1);
    }

    // Search the 5x5 set of lateral anchor positions, trying the remembered position first.
    public static NeuralCoreStructure validate(Level level, BlockPos controllerPos, Direction facing,
                                               int hintA, int hintB) {
        NeuralCoreStructure best = null;
        int bestRank = -1;

        // Try the previously validated anchor first.
        if (hintA >= 1 && hintA <= SIZE - 2 && hintB >= 1 && hintB <= SIZE - 2) {
            NeuralCoreStructure hinted = validateAt(level, controllerPos, facing, hintA, hintB);
            if (hinted.valid) {
                return hinted;
            }
            // A failed hint seeds best, so a later attempt replaces it only with a strictly higher
            // rank or, at equal rank, when it is the centred attempt.
            best = hinted;
            bestRank = rank(hinted.error);
        }

        // Anchors stop at 1 and 5 so the controller cell never falls on a frame edge, which must
        // be casing; up to 25 placements of 343 cells each are scanned, plus the hint.
        for (int a = 1; a <= SIZE - 2; a++) {
            for (int b = 1; b <= SIZE - 2; b++) {
                NeuralCoreStructure sr = validateAt(level, controllerPos, facing, a, b);
                if (sr.valid) {
                    return sr;
                }
                int r = rank(sr.error);
                // Prefer the centred attempt as the representative invalid result for the error message.
                if (r > bestRank || (r == bestRank && a == HALF && b == HALF)) {
                    best = sr;
                    bestRank = r;
                }
            }
        }
        // Never null: the loop always runs, and bestRank starts at -1, below every rank.
        return best;
    }

    // How "close" an invalid result was — higher is closer/more informative.
    private static int rank(String error) {
        return switch (error) {
            case "unloaded" -> 0;
            case "incomplete_frame", "cavity_not_empty" -> 1;
            case "multiple_controllers" -> 2;
            // Example: need_matrix ranks 3 and beats incomplete_frame at 1, since it got past the
            // frame and controller checks.
            default -> 3; // missing parts count
        };
    }

    private static NeuralCoreStructure validateAt(Level level, BlockPos controllerPos, Direction facing, int oa, int ob) {
        // inward points away from the controller's facing into the cube, and side is its clockwise
        // turn, so the grid axes follow the controller's rotation.
        Direction inward = facing.getOpposite();
        Direction side = inward.getClockWise();
        Direction up = Direction.UP;
        // The core's centre lies 3 blocks behind the controller, shifted sideways and vertically by the anchor.
        BlockPos center = controllerPos
                .relative(inward, HALF)
                .relative(side, HALF - oa)
                .relative(up, HALF - ob);
        boolean requireEmptyCavity = DataForgeServerConfig.NEURAL_CORE_REQUIRE_EMPTY_CAVITY.get();
        boolean requireSafety = DataForgeServerConfig.NEURAL_CORE_REQUIRE_SAFETY_CONTROLLER.get();

        Map<NeuralCorePartType, Integer> counts = new EnumMap<>(NeuralCorePartType.class);
        List<BlockPos> partPositions = new ArrayList<>();
        BlockPos freeFaceCell = null;
        int controllers = 0;

        for (int lu = 0; lu < SIZE; lu++) {
            for (int la = 0; la < SIZE; la++) {
                for (int lv = 0; lv < SIZE; lv++) {
                    // World position of this grid cell: u along `inward`, a along `side`, v along `up`.
                    BlockPos cell = controllerPos
                            .relative(inward, lu)
                            .relative(side, la - oa)
                            .relative(up, lv - ob);
                    // An unloaded cell ends the scan at once, with rank 0.
                    if (!level.isLoaded(cell)) {
                        return invalid("unloaded", center, cell);
                    }
                    BlockState state = level.getBlockState(cell);
                    // A cell is cavity only when all three indices lie within 2 to 4, which makes
                    // 27 cells.
                    boolean cavity = Math.abs(lu - HALF) <= CAVITY_RADIUS
                            && Math.abs(la - HALF) <= CAVITY_RADIUS
                            && Math.abs(lv - HALF) <= CAVITY_RADIUS;
                    if (cavity) {
                        // With the setting off, anything in the cavity, even a controller or part,
                        // is skipped and not counted.
                        if (requireEmptyCavity && !state.isAir()) {
                            return invalid("cavity_not_empty", center, cell);
                        }
                        continue;
                    }

                    // Non-cavity cells: frame edges and corners, or other shell cells holding the controller or parts.
                    int ext = extremes(lu, la, lv);
                    // The cube has 8 corners and 12 edges of 5 inner cells each, so 68 cells must
                    // be casing.
                    boolean edge = ext >= 2;
                    boolean isController = state.getBlock() instanceof NeuralCoreControllerBlock;
                    boolean isPart = state.getBlock() instanceof NeuralCorePartBlock;
                    if (edge) {
                        // Frame edges and corners must be casing.
                        if (!isPart || ((NeuralCorePartBlock) state.getBlock()).getPartType() != NeuralCorePartType.CASING) {
                            return invalid("incomplete_frame", center, cell);
                        }
                        counts.merge(NeuralCorePartType.CASING, 1, Integer::sum);
                        partPositions.add(cell.immutable());
                    } else if (isController) {
                        // Non-edge cells include both face cells and the layer between the faces
                        // and the cavity, and controllers or parts in either are counted.
                        controllers++;
                        partPositions.add(cell.immutable());
                    } else if (isPart) {
                        // Casing placed on faces is counted together with the frame casing under
                        // CASING.
                        counts.merge(((NeuralCorePartBlock) state.getBlock()).getPartType(), 1, Integer::sum);
                        partPositions.add(cell.immutable());
                    } else if (ext == 1 && state.isAir() && freeFaceCell == null) {
                        freeFaceCell = cell.immutable();
                    }
                }
            }
        }

        // Zero controllers also lands here, for example when the controller is outside this
        // placement.
        if (controllers != 1) {
            return invalid("multiple_controllers", center, null);
        }
        // Point the "missing X" marker at one free face cell so the player can see where to place it.
        if (count(counts, NeuralCorePartType.MATRIX) < MIN_MATRIX) return invalid("need_matrix", center, freeFaceCell);
        if (count(counts, NeuralCorePartType.QUANTUM) < MIN_QUANTUM) return invalid("need_quantum", center, freeFaceCell);
        if (count(counts, NeuralCorePartType.CHAMBER) < MIN_CHAMBER) return invalid("need_chamber", center, freeFaceCell);
        if (count(counts, NeuralCorePartType.COOLANT_PORT) < MIN_COOLANT_PORT) return invalid("need_coolant", center, freeFaceCell);
        if (count(counts, NeuralCorePartType.POWER_INPUT) < MIN_POWER_INPUT) return invalid("need_power", center, freeFaceCell);
        if (count(counts, NeuralCorePartType.VENTILATION) < MIN_VENTILATION) return invalid("need_ventilation", center, freeFaceCell);
        // The safety part is required only when the server setting asks for it.
        if (requireSafety && count(counts, NeuralCorePartType.SAFETY) < 1) {
            return invalid("need_safety", center, freeFaceCell);
        }
        // Only successful results keep the anchor actually used, which callers can pass back as
        // the hint.
        return new NeuralCoreStructure(true, "ok", center, null, counts, partPositions, oa, ob);
    }

    // Number of coordinates lying on the min/max plane — 3 for a corner, 2 for an edge, 1 for a face cell, 0 inside.
    private static int extremes(int lu, int la, int lv) {
        // Example: (0,0,3) gives 2, an edge; (0,3,3) gives 1, a face; (0,0,0) gives 3, a corner.
        int n = 0;
        if (lu == 0 || lu == SIZE - 1) {
            n++;
        }
        if (la == 0 || la == SIZE - 1) {
            n++;
        }
        if (lv == 0 || lv == SIZE - 1) {
            n++;
        }
        return n;
    }

    private static int count(Map<NeuralCorePartType, Integer> counts, NeuralCorePartType type) {
        // Types never seen in the scan count as zero.
        return counts.getOrDefault(type, 0);
    }

}
