/*
 * Computes pairing statistics for each selected sequence from the shared secondary structure and
 * appends one row per sequence to a QualityDataModel. getQuality walks each sequence column by
 * column and looks up each column's partner through SecStruct.getMatch. It sorts each pair into a
 * paired or a wobble count and also counts N bases. Progress goes to the LongTask once per column,
 * and setDone is called after the last sequence.
 */
package structure;

public class QualityEvaluation
{
    Quality quality;
    PhyditDoc pDoc;
    SecStruct sec;
    QualityDataModel qModel;

    public QualityEvaluation(PhyditDoc pDoc, QualityDataModel qModel) {

        this.qModel = qModel;
        this.pDoc = pDoc;
        // The structure object is captured once here, so a later replacement of pDoc.Sec is not
        // seen by getQuality.
        this.sec = pDoc.Sec;
    }

    public void getQuality(LongTask lTask) {

        Sequence sequences[] = pDoc.Seq.getSelectedSequences();
        int nProgress = 0;

        for (int nCounter = 0; nCounter < sequences.length; nCounter++) {

            String strBase = sequences[nCounter].getBase();

            // Sequences whose name or short id starts with "@" are skipped entirely: no row is
            // added and no progress is counted for them.
            if (!sequences[nCounter].getName().startsWith("@") && !sequences[nCounter].s_ShortId.startsWith("@")) {

                int nNsCount = 0;
                int nPairedPositionCount = 0;
                int nPairedWobbleCount = 0;

                for(int c = 0; c < strBase.length(); c++) {

                    int nPairedSequenceMash = sec.getMatch(c);

                    lTask.setCurrent(nProgress++);

                    // Only columns whose partner index lies inside this sequence and is neither
                    // unpaired nor loop are classified; bases other than A, G, C and T fall into
                    // neither count.
                    if(nPairedSequenceMash < strBase.length() && nPairedSequenceMash != SecStruct.UNPAIRED_CONST && nPairedSequenceMash != SecStruct.LOOP_CONST) {

                        if(strBase.charAt(c) == 'A') {

                            if(strBase.charAt(nPairedSequenceMash) == 'T' || strBase.charAt(nPairedSequenceMash) == 'G') {

                                nPairedPositionCount ++;

                            } else if(strBase.charAt(nPairedSequenceMash) == 'A' || strBase.charAt(nPairedSequenceMash) == 'C') {

                                nPairedWobbleCount ++;
                            }
                        } else if (strBase.charAt(c) == 'G') {

                            if(strBase.charAt(nPairedSequenceMash) == 'C' || strBase.charAt(nPairedSequenceMash) == 'A' || strBase.charAt(nPairedSequenceMash) == 'T') {

                                nPairedPositionCount ++;
                            } else if (strBase.charAt(nPairedSequenceMash) == 'G') {

                                nPairedWobbleCount ++;
                            }

                        } else if (strBase.charAt(c) == 'C') {

                            if(strBase.charAt(nPairedSequenceMash) == 'G') {

                                nPairedPositionCount ++;
                            } else if (strBase.charAt(nPairedSequenceMash) == 'A' || strBase.charAt(nPairedSequenceMash) == 'T' || strBase.charAt(nPairedSequenceMash) == 'C') {

                                nPairedWobbleCount ++;
                            }
                        } else if (strBase.charAt(c) == 'T') {

                            if(strBase.charAt(nPairedSequenceMash) == 'A' || strBase.charAt(nPairedSequenceMash) == 'G') {

                                nPairedPositionCount ++;

                            } else if(strBase.charAt(nPairedSequenceMash) == 'T' || strBase.charAt(nPairedSequenceMash) == 'C') {

                                nPairedWobbleCount ++;
                            }
                        }
                    }

                    // N bases are counted over every column, paired or not.
                    if(strBase.charAt(c) == 'N')
                        nNsCount ++;
                }

                String strTmp = sequences[nCounter].getName();
                String strSequenceID =  strTmp + sequences[nCounter].s_Strain;
                // Each pair is seen from both of its columns, hence the halving; an A-T pair adds
                // one from the A side and one from the T side, so nPairedPositionCount 2 gives one
                // paired position.
                Integer totalPositions = new Integer((nPairedPositionCount + nPairedWobbleCount)/2);
                Integer pairedPosition = new Integer(nPairedPositionCount/2);
                // Integer division truncates before rounding: with 7 paired of 9 total, 700000/9
                // is 77777, giving 77.777; a zero total gives 0.0 instead of dividing.
                Double dPaired = new Double(totalPositions.intValue() == 0 ? 0.0 : doRound(pairedPosition.intValue() * 100000 / totalPositions.intValue()) / 1000.0);
                // The N percentage is taken against the pair count, not the sequence length: 3 Ns
                // with 9 pairs gives 300000/9 = 33333, that is 33.333.
                Double dNs = new Double(totalPositions.intValue() == 0 ? 0.0 : doRound(nNsCount * 100000 / totalPositions.intValue()) / 1000.0);
                qModel.addRowData(strSequenceID, totalPositions, pairedPosition, dPaired, dNs);
            }
        }
        lTask.setDone(true);
    }

    /**
     * Rounds to four decimal places, so 1.23456 becomes 12345.6, then 12346, then 1.2346; the
     * whole-number values passed above come back unchanged.
     */
    public double doRound(double d) {

        double tmp = 0.0;
        tmp = Math.round(d * 10000);
        tmp = tmp / 10000;
        return tmp;
    }
}
